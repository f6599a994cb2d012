/*
 * Starts a Glide load of the URL into the ImageView, with the request tied to the given context's
 * lifecycle.
 */
package app.click.listener;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }
}
