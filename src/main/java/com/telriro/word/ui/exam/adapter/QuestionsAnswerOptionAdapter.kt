/*
 * Shows choice options with a number and HTML content, and colors them by two pieces of state:
 * selectedPosition, the user's pick (-1 for none), and showResult, which switches from picking to
 * result display. While picking, the selected row gets the colorB style and the others get the
 * grey style of applyWrongStyle. In result mode, the correct option (rightIden 0) gets colorA, a
 * selected wrong option gets colorE, and the rest stay grey. selectPosition moves the pick and
 * redraws everything, but only before results are shown.
 */
package com.telriro.word.ui.exam.adapter

import android.graphics.Color
import android.widget.TextView
import utils.MapUtils
import utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import html.HtmlFormatter
import utils.setTextColorRes
import util.ColorResources

class QuestionsAnswerOptionAdapter(data: MutableList<MutableMap<String, Any>>) : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(
    R.layout.item_question_choice_option, data as MutableList<Map<String, Any>>) {
    /**
     * Once true, selectPosition ignores further picks.
     */
    var showResult: Boolean = false
    /**
     * -1 means nothing is picked yet.
     */
    var selectedPosition: Int = -1

    override fun convert(holder: BaseViewHolder, o: Map<String, Any>) {
        val noTv = holder.getViewOrNull<TextView>(R.id.no)
        val contentTv = holder.getViewOrNull<RTextView>(R.id.content)
        val tag = holder.getViewOrNull<RTextView>(R.id.tag)
        if (noTv != null) {
            noTv.text = MapUtils.getValue(o, "no", "")
        }
        if (contentTv != null) {
            contentTv.text = HtmlFormatter().format(MapUtils.getValue(o, "content", ""))
        }
        // The position is the item's index in the data list, found by lookup rather than taken
        // from the holder. Rows with equal maps would share the first match.
        val position = getItemPosition(o)
        // The correct check comes first, so a correctly chosen option shows colorA, not colorE.
        // "rightIden" defaults to 1, so a missing key counts as not correct. Example: if option 2
        // was picked and option 0 is correct, row 0 is colorA, row 2 is colorE with the tag shown,
        // and row 1 is grey.
        if (showResult) {
            //结果
            if (MapUtils.getValue(o, "rightIden", 1) == 0) {
                if (noTv != null) {
                    noTv.setTextColorRes(R.color.colorA)
                }
                if (contentTv != null) {
                    ViewUtils.setTextColorAndFill(R.color.colorA, contentTv,
                        ColorResources.getColor(R.color.colorA),
                        Color.parseColor("#DCFFF0")
                    )
                }
            } else if (selectedPosition == position) {
                if (noTv != null) {
                    noTv.setTextColorRes(R.color.colorE)
                }
                if (contentTv != null) {
                    ViewUtils.setTextColorAndFill(R.color.colorE, contentTv,
                        ColorResources.getColor(R.color.colorE),
                        Color.parseColor("#FFE9E4")
                    )
                }
            } else {
                applyWrongStyle(noTv, contentTv)
            }
            if (tag != null) {
                // The tag marks the user's pick in result mode, whether or not the pick was right.
                ViewUtils.setVisible(tag, selectedPosition == position)
            }
        } else {
            if (tag != null) {
                ViewUtils.setVisible(tag, false)
            }
            // While picking, the tag stays hidden and only the chosen row is highlighted.
            if (selectedPosition == position) {
                if (noTv != null) {
                    noTv.setTextColorRes(R.color.colorB)
                }
                if (contentTv != null) {
                    ViewUtils.setTextColorAndFill(R.color.colorB, contentTv,
                        ColorResources.getColor(R.color.colorB),
                        Color.parseColor("#FFE0EE")
                    )
                }
            } else {
                applyWrongStyle(noTv, contentTv)
            }
        }
    }

    /**
     * Resets a row to the grey text and fill. Every branch restyles the row because holders are
     * reused.
     */
    fun applyWrongStyle(
        textView1: TextView?,
        textView2: RTextView?
    ) {
        if (textView1 != null) {
            textView1.setTextColorRes(R.color.text_999)
        }
        if (textView2 != null) {
            ViewUtils.setTextColorAndFill(R.color.textColor0, textView2,
                ColorResources.getColor(R.color.text_999),
                ColorResources.getColor(R.color.text_aaa)
            )
        }
    }

    fun selectPosition(position: Int) {
        // A repeat pick, or any pick after results are shown, changes nothing. Otherwise, the full
        // refresh also clears the previous row's highlight.
        if (selectedPosition != position && !showResult) {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

}
