/*
 * Renders the answer options of a question and tracks which one the user picked.
 * setSelectedPosition and convert share the selectedPosition and locked fields. Before locking,
 * only the chosen row is highlighted. Once locked is set, every row is restyled to reveal the
 * correct option, the wrong pick and the check mark.
 */
package com.telriro.word.ui.vocabulary.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import utils.ViewUtils
import util.ColorResources
import utils.setTextColorRes
import utils.MapUtils

class VocabularyAnswerOptionAdapter(data: MutableList<Map<String, Any>>) : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_answer_options, data) {

    /**
     * -1 means nothing is selected, since no row position equals it.
     */
    @JvmField
    var selectedPosition = -1  // 选中的位置
    /**
     * Setting this field does not refresh the list, so a caller must notify the adapter before
     * rows switch to the result styling.
     */
    @JvmField
    var locked = false  // 是否锁定状态

    fun setSelectedPosition(position: Int) {
        // Repeated taps on the same row, and any tap after locking, are ignored. Otherwise the
        // whole list is redrawn so that both the old and the new row restyle.
        if (selectedPosition != position) {
            if(!locked) {
                selectedPosition = position
                notifyDataSetChanged()
            }

        }

    }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        // Option numbers follow the adapter position, so the first option shows "1".
        val position = holder.absoluteAdapterPosition
        val tvNumber = holder.getViewOrNull<TextView>(R.id.tvNumber)
        val tvContent = holder.getViewOrNull<RTextView>(R.id.tvContent)
        val ivCheck = holder.getViewOrNull<RTextView>(R.id.ivCheck)
        tvNumber?.text = "${position + 1}"
        tvContent?.text = MapUtils.getValue(item, "content", "") as String
        if (locked) {
            // An "answerIden" of 0 marks the correct option, and a missing key counts as wrong.
            // The correct option turns green whether or not it was picked.
            val answerIden = MapUtils.getValue(item, "answerIden", 1) as Int
            if (answerIden == 0) {
                // 正确答案：淡绿色背景
                tvNumber?.let { it.setTextColorRes(R.color.vocabulary_answer_score_high) }
                tvContent?.let { ViewUtils.setTextColorAndFill(R.color.vocabulary_answer_score_high, it, ColorResources.getColor(R.color.vocabulary_answer_score_high), Color.parseColor("#DCFFF0")) }   // 淡绿色背景
            } else {
                if (selectedPosition == (position )) {
                    // 选中的错误答案：淡红色背景
                    tvNumber?.let { it.setTextColorRes(R.color.vocabulary_answer_error) }
                    tvContent?.let { ViewUtils.setTextColorAndFill(R.color.vocabulary_answer_error, it, ColorResources.getColor(R.color.vocabulary_answer_error), Color.parseColor("#FFE9E4")) }
                } else {
                    // 未选中且错误答案：中性色
                    applyNeutralStyle(tvNumber, tvContent)
                }
            }
            // The check stays on the picked row. A correct pick therefore shows green with the
            // check, and a wrong pick shows red with it.
            ivCheck?.let {ViewUtils.setVisible(it, selectedPosition == (position ))}  // 锁定后选中的显示 check

        } else {
            // 未锁定状态：只显示选中样式
            ivCheck?.let {ViewUtils.setVisible(it, false)}
            if (selectedPosition == position) {
                tvNumber?.let { it.setTextColorRes(R.color.colorPrimaryPink) }
                tvContent?.let { ViewUtils.setTextColorAndFill(R.color.colorPrimaryPink, it, ColorResources.getColor(R.color.colorPrimaryPink), Color.parseColor("#FFE0EE")) }   // 淡粉红背景
            } else {
                applyNeutralStyle(tvNumber, tvContent)
            }
        }

    }


    /**
     * Both modes use this for rows that are neither picked nor revealed as correct.
     */
    fun applyNeutralStyle(tvNumber: TextView?, tvContent: RTextView?) {
        tvNumber?.let { it.setTextColorRes(R.color.vocabulary_text_disabled) }
        tvContent?.let { ViewUtils.setTextColorAndFill(R.color.color_cccccc, it, ColorResources.getColor(R.color.vocabulary_text_disabled), ColorResources.getColor(R.color.vocabulary_level_result_tip)) }
    }
}
