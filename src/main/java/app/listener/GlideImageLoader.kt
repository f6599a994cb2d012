/*
 * Supplies images to the image picker through Glide, always with the disk cache off. From Android
 * 10 (Q) up, a non-null content Uri is loaded directly. Older versions, or a null uri, use a file
 * URL built from the path. The grid version shows a placeholder and error drawable and resizes to
 * the requested size; the preview does neither.
 */
package app.listener

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lzy.imagepicker.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lzy.imagepicker.loader.ImageLoader

class GlideImageLoader:ImageLoader {
    override fun displayImage(
        activity: Activity,
        path: String,
        uri: Uri?,
        imageView: ImageView,
        width: Int,
        height: Int
    ) {
        // A null uri falls back to the path even on Q and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
            Glide.with(activity).load(uri)
                .placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)
                .override(width, height).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView)
        } else {
            val filePath = "file://$path"
            Glide.with(activity).load(filePath)
                .placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)
                .override(width, height).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView)
        }
    }

    override fun displayImagePreview(
        activity: Activity,
        path: String,
        uri: Uri?,
        imageView: ImageView,
        width: Int,
        height: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
            // Same source choice as displayImage, but with no placeholder and no size override.
            Glide.with(activity).load(uri).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView)
        } else {
            val filePath = "file://$path"
            Glide.with(activity).load(filePath)
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView)
        }
    }
}
