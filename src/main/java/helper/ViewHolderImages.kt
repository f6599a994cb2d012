package helper

import android.content.Context
import android.widget.ImageView
import androidx.annotation.IdRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Loads the image at [url] into the holder's ImageView [id], cropped and with corners rounded by [radius] px. */
fun BaseViewHolder.loadUrl(context: Context, url: String, @IdRes id: Int, radius: Float) {
    Glide.with(context).load(url).transform(CenterCrop(), RoundedCorners(radius.toInt())).into(getView<ImageView>(id))
}
