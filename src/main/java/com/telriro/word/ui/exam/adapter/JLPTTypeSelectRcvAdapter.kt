/*
 * Binds JLPT exam type cards from maps that hold a title, a drawable resource id, an optional
 * subtitle and a background color. Each holder's width is fixed when it is created, and the icon
 * view is passed that same width. convert only fills in content.
 */
package com.telriro.word.ui.exam.adapter

import android.graphics.Color
import action.DimensionUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import utils.MapUtils
import utils.ViewUtils
import com.blankj.utilcode.util.ScreenUtils

class JLPTTypeSelectRcvAdapter(data: MutableList<MutableMap<String, Any>>) : BaseQuickAdapter<MutableMap<String, Any>, BaseViewHolder>(R.layout.layout_jlpt_type_list, data) {
    override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any>) {
        holder.setText(R.id.tv_title, MapUtils.getValue(item, "title", ""))
        // The icon entry must be an Int drawable resource id; a missing or non-Int value makes
        // this cast throw.
        val icon = item["icon"] as Int
        holder.setImageResource(R.id.iv_icon, icon)
        val smallTitle = holder.getViewOrNull<TextView>(R.id.tv_small_title)
        val s = MapUtils.getValue(item, "smallTitle", "")
        // An empty smallTitle hides the subtitle view, so a recycled card never shows another
        // item's subtitle.
        if (s.isEmpty()) {
            smallTitle?.let { ViewUtils.setVisible(it, false) }
        } else {
            smallTitle?.text = s
            smallTitle?.let { ViewUtils.setVisible(it, true) }
        }
        val preExamTipTextView = holder.getViewOrNull<RTextView>(R.id.rtv_bg)
        // Color.parseColor throws IllegalArgumentException for a "color" string it cannot parse.
        preExamTipTextView?.setBackgroundColorNormal(Color.parseColor(MapUtils.getValue(item, "color", "#FFE0EE")))
    }

    override fun onItemViewHolderCreated(
        viewHolder: BaseViewHolder,
        viewType: Int
    ) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        var itemView = viewHolder.itemView
        // With a 1080 px screen and 48 px for space_dp_16, the width is (1080 - 96) * 0.3323 =
        // 326.98, truncated to 326 px.
        val i = ((ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.space_dp_16) * 2) * 0.3323f).toInt()
        ViewUtils.setWidth(itemView, i)
        val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)
        iconView?.let { ViewUtils.setSize(it, i) }
    }
}
