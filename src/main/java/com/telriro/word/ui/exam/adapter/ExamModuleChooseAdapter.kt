/*
 * Binds exam module cards, one per string-keyed map that supplies a name, a background color, an
 * icon string and an exam time. Card width is worked out once for each view holder when it is
 * created, and the icon view is passed that same width. convert only fills in content, so each
 * recycled card keeps the width it was given at creation.
 */
package com.telriro.word.ui.exam.adapter

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import utils.MapUtils
import utils.ViewUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ScreenUtils
import app.click.listener.ImageLoader
import app.span.TextSetter
import util.UrlBuilder

/**
 * 模块选择适配器
 */
class ExamModuleChooseAdapter(data: MutableList<MutableMap<String, Any>>) : BaseQuickAdapter<MutableMap<String, Any>, BaseViewHolder>(R.layout.adapter_exam_choose, data) {

    override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any>) {
        holder.setText(R.id.tv_name, MapUtils.getValue(item, "name", ""))

        val preExamTipTextView: RTextView? = holder.getViewOrNull<RTextView>(R.id.rtv_bg)
        // Color.parseColor throws IllegalArgumentException when the stored "color" string is in a
        // format it does not accept, so a bad value makes the bind fail.
        preExamTipTextView?.setBackgroundColorNormal(Color.parseColor(MapUtils.getValue(item, "color", "#FFE0EE")))

        val context: Context? = context
        val iv_icon: String? = MapUtils.getValue(item, "icon", "")
        val ivIcon: ImageView? = holder.getViewOrNull<ImageView>(R.id.iv_icon)
        // The icon is loaded only when the adapter has a context, the layout contains iv_icon, and
        // the map yields a non-null icon string.
        if (context != null && ivIcon!=null && iv_icon!=null) {
            ImageLoader.loadImage(context, iv_icon, ivIcon)
        }
        val tvDesc: TextView? = holder.getViewOrNull<TextView>(R.id.tv_desc)
        tvDesc?.let { TextSetter.setText(UrlBuilder.build("考试时间："), MapUtils.getValue(item, "time", "30"), "分钟", it) }
    }

    override fun onItemViewHolderCreated(
        viewHolder: BaseViewHolder,
        viewType: Int
    ) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        val itemView = viewHolder.itemView
        val dp16 = context.resources.getDimensionPixelSize(R.dimen.space_dp_16)
        val marginTotal = dp16 * 2
        // Both side margins are removed before dividing. On a phone with a 1080 px screen and 48
        // px per margin, the width is (1080 - 96) * 0.3323 = 326.98, truncated to 326 px. On a
        // tablet with a 1600 px screen and 32 px margins, it is 1536 / 4 = 384 px.
        val width: Int = if (DeviceUtils.isTablet()) {
            (ScreenUtils.getScreenWidth() - marginTotal) / 4
        } else {
            ((ScreenUtils.getScreenWidth() - marginTotal) * 0.3323f).toInt()
        }
        ViewUtils.setWidth(itemView, width)
        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
        ivIcon?.let {
            ViewUtils.setSize(it, width)
        }
    }

}
