/*
 * Renders the options of a single-choice question and keeps the picked row in selectedPosition.
 * Before results are shown, only the picked row is highlighted with theme_color8. Once showResult
 * is true, rows whose rightIden is 0 turn theme_color1 and show their analysis, a picked wrong row
 * stays theme_color8, and all other rows are reset. Any style change redraws every row.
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

class CourseUnitAnswerOptionAdapter(data: MutableList<Map<String, Any?>>) :
    BaseQuickAdapter<Map<String, Any?>, BaseViewHolder>(R.layout.course_unit_option_item, data) {

    private var selectedPosition = -1

    /** The picked option, -1 before a pick. */
    val picked: Int get() = selectedPosition
    /**
     * Setting this does not redraw rows by itself; the caller must notify the adapter. While it is
     * true, setSelectedPosition ignores picks.
     */
    var showResult: Boolean = false

    override fun convert(
        holder: BaseViewHolder,
        item: Map<String, Any?>
    ) {
        val sequence = holder.getViewOrNull<TextView>(R.id.sequence)
        val chooseOption = holder.getViewOrNull<RTextView>(R.id.content)
        val analyze = holder.getViewOrNull<RTextView>(R.id.analyze)

        chooseOption?.text = HtmlFormatter().format(MapUtils.getValue(item, "content", ""))

        val position = holder.absoluteAdapterPosition

        // The number shown is 1-based, so adapter position 0 displays "1".
        sequence?.text = (position + 1).toString()

        if (showResult) {
            // A missing rightIden defaults to 1 and counts as wrong. The value must be a Number or
            // the cast fails.
            val isCorrect = (MapUtils.getValue(item, "rightIden", 1) as Number).toInt() == 0

            if (isCorrect) {
                sequence?.let { it.setTextColorRes(R.color.theme_color1) }
                chooseOption?.let {
                    ViewUtils.setTextColorAndFill(R.color.theme_color1, it, ColorResources.getColor(R.color.theme_color1), Color.parseColor("#DCFFF0"))
                }
                analyze?.apply { ViewUtils.setVisible(this, true) }
            } else {
                if (selectedPosition == position) {
                    sequence?.let { it.setTextColorRes(R.color.theme_color8) }
                    chooseOption?.let {
                        ViewUtils.setTextColorAndFill(R.color.theme_color8, it, ColorResources.getColor(R.color.theme_color8), Color.parseColor("#FFE0EE"))
                    }
                } else {
                    // Resetting is needed because holders are recycled and would otherwise keep an
                    // earlier highlight.
                    resetOptionStyle(sequence, chooseOption)
                }

                analyze?.apply { ViewUtils.setVisible(this, false) }
            }
        } else {
            analyze?.let { ViewUtils.setVisible(it, false) }

            if (selectedPosition == position) {
                sequence?.let { it.setTextColorRes(R.color.theme_color8) }
                chooseOption?.let {
                    ViewUtils.setTextColorAndFill(R.color.theme_color8, it, ColorResources.getColor(R.color.theme_color8), Color.parseColor("#FFE0EE"))
                }
            } else {
                resetOptionStyle(sequence, chooseOption)
            }
        }
    }

    /**
     * Neutral style: text_color3 for the number, and text_color6 text with a bg_color1 fill for
     * the option.
     */
    fun resetOptionStyle(sequence: TextView?, chooseOption: RTextView?) {
        sequence?.let { it.setTextColorRes(R.color.text_color3) }
        chooseOption?.let {
            ViewUtils.setTextColorAndFill(R.color.text_color6, it, ColorResources.getColor(R.color.text_color3), ColorResources.getColor(R.color.bg_color1))
        }
    }

    /**
     * Uses notifyDataSetChanged so the previously picked row also loses its highlight. Repeating
     * the same pick, or picking after results are shown, does nothing.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position && !showResult) {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }
}
