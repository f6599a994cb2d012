package support

import android.content.Context
import android.widget.ImageView
import androidx.annotation.IdRes
import app.net.Hosts
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.R

/**
 * Loads a media-host path into an image of a list row, with rounded corners when [radius] > 0.
 * Nothing is loaded without a context or when the row has no such view; a [placeholder] of -1 shows none.
 */
object HolderImageLoader {
    @JvmStatic
    fun loadInto(holder: BaseViewHolder, context: Context?, path: String, @IdRes viewId: Int, radius: Int = 0, placeholder: Int = R.mipmap.default_load_image) {
        val view = holder.getViewOrNull<ImageView>(viewId) ?: return
        val ctx = context ?: return
        var request = Glide.with(ctx).load(Hosts.MEDIA + path)
        if (placeholder != -1) request = request.placeholder(placeholder).error(placeholder)
        if (radius > 0) request = request.transform(RoundedCorners(radius))
        request.into(view)
    }
}
