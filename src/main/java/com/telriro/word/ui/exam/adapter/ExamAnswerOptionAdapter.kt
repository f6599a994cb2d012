/*
 * Binds answer option rows with their "no" label, HTML-formatted content, and a selector whose
 * selected state comes from the item's "isChoose" flag. Selection lives in the item maps, so
 * changing a pick means editing the map and notifying the adapter.
 */
package com.telriro.word.ui.exam.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import html.HtmlFormatter
import utils.MapUtils

/**
 * 答案选择-选项 适配器
 */
class ExamAnswerOptionAdapter(data: MutableList<Map<String, Any?>>) :
    BaseQuickAdapter<Map<String, Any?>, BaseViewHolder>(R.layout.exam_answer_option_list_item, data) {

    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        holder.setText(R.id.sequence, MapUtils.getValue(item, "no", ""))

        holder.setText(R.id.content, HtmlFormatter().format(MapUtils.getValue(item, "content", "")))

        // getView is used here, so the row layout must contain the selector view.
        holder.getView<View>(R.id.selector).isSelected = MapUtils.getValue(item, "isChoose", false)
    }
}
