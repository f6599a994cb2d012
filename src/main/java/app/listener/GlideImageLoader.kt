package app.listener

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lzy.imagepicker.R
import v2.k_2

class GlideImageLoader:r5.a_2 {
    override fun g(
        activity: Activity,
        path: String,
        uri: Uri?,
        imageView: ImageView,
        width: Int,
        height: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
            Glide.with(activity).load(uri)
                .s(R.drawable.ic_default_image).i(R.drawable.ic_default_image)
                .override(width, height).d().g(k_2.b).into(imageView)
        } else {
            val filePath = "file://$path"
            Glide.with(activity).load(filePath)
                .s(R.drawable.ic_default_image).i(R.drawable.ic_default_image)
                .override(width, height).d().g(k_2.b).into(imageView)
        }
    }

    override fun i(
        activity: Activity,
        path: String,
        uri: Uri?,
        imageView: ImageView,
        width: Int,
        height: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
            // Same source choice as g, but with no placeholder and no size override.
            Glide.with(activity).load(uri).d().g(k_2.b).into(imageView)
        } else {
            val filePath = "file://$path"
            Glide.with(activity).load(filePath)
                .d().g(k_2.b).into(imageView)
        }
    }
}
