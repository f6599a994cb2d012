/*
 * Shows the options of an answered question for review. An option whose rightIden or answerIden is
 * 0 is styled theme_color1 on a light fill. Any other option is styled error_color if the user
 * selected it, or neutral if not. The select tag is shown for every user-selected option.
 */
package com.telriro.word.ui.exam.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import html.HtmlFormatter
import util.ColorResources
import utils.setTextColorRes
import utils.ViewUtils
import utils.MapUtils

/**
 * 答案详情-选项 适配器
 */
class ExamAnswerRecordOptionAdapter(data: MutableList<Map<String, Any?>>) :
    BaseQuickAdapter<Map<String, Any?>, BaseViewHolder>(R.layout.exam_answer_record_option_list_item, data) {

    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        val sequence = holder.getViewOrNull<TextView>(R.id.sequence)
        val content = holder.getViewOrNull<RTextView>(R.id.content)
        val selectTag = holder.getViewOrNull<RTextView>(R.id.select_tag)

        sequence?.text = MapUtils.getValue(item, "no", "")
        content?.text = HtmlFormatter().format(MapUtils.getValue(item, "content", ""))

        // Only the presence of the "select" key counts, so even a null value marks the option as
        // selected.
        val isUserSelect = item.containsKey("select")

        // Both flags default to 1 when missing, which means not marked.
        val isRightAnswer = (MapUtils.getValue(item, "rightIden", 1) as Number).toInt() == 0
        val isUserAnswer = (MapUtils.getValue(item, "answerIden", 1) as Number).toInt() == 0

        // Example: rightIden 1, answerIden 1 with "select" present gives error_color plus the tag,
        // while rightIden 0 with "select" present gives theme_color1 plus the tag.
        if (!isRightAnswer && !isUserAnswer) {
            if (isUserSelect) {
                sequence?.let { it.setTextColorRes(R.color.error_color) }
                content?.let { ViewUtils.setTextColorAndFill(R.color.error_color, it, ColorResources.getColor(R.color.error_color), Color.parseColor("#FFE9E4")) }
            } else {
                sequence?.let { it.setTextColorRes(R.color.text_color3) }
                content?.let { ViewUtils.setTextColorAndFill(R.color.text_color6, it, ColorResources.getColor(R.color.text_color3), ColorResources.getColor(R.color.bg_color1)) }
            }
        } else {
            sequence?.let { it.setTextColorRes(R.color.theme_color1) }
            content?.let {
                ViewUtils.setTextColorAndFill(R.color.theme_color1, it, ColorResources.getColor(R.color.theme_color1), Color.parseColor("#DCFFF0"))
            }
        }

        selectTag?.let { ViewUtils.setVisible(it, isUserSelect) }
    }
}
