/*
 * Binds scene-type rows supplied as string-keyed maps. Each row loads an image from the media host
 * plus the "iconPath" value into the cover view, with rounded corners, a crossfade, and the
 * default image as both placeholder and error image, and shows "sceneType" as the title. When a
 * holder is created, a runnable wrapping the layout_size frame is posted to that frame.
 */
package com.telriro.word.ui.speak.adapter

import app.net.Hosts
import action.ActionRunnable
import action.DimensionUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.R.mipmap
import com.telriro.word.R
import app.click.listener.ImageRequests
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import utils.MapUtils

class SceneTypeAdapterKt : BaseQuickAdapter<Map<String, Any?>, BaseViewHolder>(R.layout.item_scene_type) {

    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        // A missing "iconPath" falls back to the empty default, leaving only the media host prefix
        // as the URL.
        val iconPathUrl: String? = Hosts.MEDIA + MapUtils.getValue(item, "iconPath", "")
        // The corner radius comes from a dimen resource in pixels, so it scales with screen
        // density.
        val radius = DimensionUtils.getDimensionPixelSize(context, R.dimen.space_dp_10)
        val coverView = holder.getView<ImageView>(R.id.cover)

        if (context != null && coverView != null && iconPathUrl != null) {
            ImageRequests.buildRequest(context, iconPathUrl, mipmap.default_load_image)
                .error(mipmap.default_load_image)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(RoundedCorners(radius)))
                .into(coverView)
        }

        holder.setText(R.id.title, MapUtils.getValue(item, "sceneType", ""))
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        val layoutSize = viewHolder.getView<FrameLayout>(R.id.layout_size)
        // This runs once per holder, not on every bind, so recycling does not post it again; post
        // queues it on the view's message queue instead of running it during creation.
        layoutSize.post(ActionRunnable(layoutSize))
    }
}
