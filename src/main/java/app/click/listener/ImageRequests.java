package app.click.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import com.bumptech.glide.RequestBuilder;

public final class ImageRequests {
    /**
     * Builds the Glide request for image and applies placeholder(res); no target is set here.
     */
    public static RequestBuilder<Drawable> buildRequest(Context code, String image, int res) {
       return Glide.with(code).load(image).placeholder(res);
    }
}
