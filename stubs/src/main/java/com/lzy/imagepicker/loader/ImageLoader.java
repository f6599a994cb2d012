// Stand-in for the lzy ImagePicker fork (com.lzy.imagepicker, not served): the app's image loader; the fork passes the
// image's Uri beside its path.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, Uri uri, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, Uri uri, ImageView imageView, int width, int height);
}
