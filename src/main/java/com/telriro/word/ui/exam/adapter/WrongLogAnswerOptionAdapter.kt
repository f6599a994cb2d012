/*
 * Shows a wrong-question log's answer options, numbered from 1 by position. The color comes from
 * the option's own map, with no adapter state involved. An option with answerIden 0 is the correct
 * one and gets the colorA style. An option whose map has a "select" key is the user's choice and
 * gets colorE; all others are grey. The tag marks every option carrying "select".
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

class WrongLogAnswerOptionAdapter(data: MutableList<MutableMap<String, Any?>>) : BaseQuickAdapter<MutableMap<String, Any?>, BaseViewHolder>(
    R.layout.item_question_choice_option, data) {

    override fun convert(holder: BaseViewHolder, o: MutableMap<String, Any?>) {
        val noTv = holder.getViewOrNull<TextView>(R.id.no)
        val contentTv = holder.getViewOrNull<RTextView>(R.id.content)
        val tag = holder.getViewOrNull<RTextView>(R.id.tag)
        if (noTv != null) {
            // The number comes from the item's index in the list, so the third option shows "3".
            noTv.text = (getItemPosition(o)+1).toString()
        }
        if (contentTv != null) {
            contentTv.text = HtmlFormatter().format(MapUtils.getValue(o, "content", ""))
        }
        //选中
        val selected = o.containsKey("select")

        //结果
        if (MapUtils.getValue(o, "answerIden", 1) == 0) {
            // The correct check comes first, so an option that is both correct and selected is
            // colored colorA. "answerIden" defaults to 1, so a missing key counts as not correct.
            if (noTv != null) {
                noTv.setTextColorRes(R.color.colorA)
            }
            if (contentTv != null) {
                ViewUtils.setTextColorAndFill(R.color.colorA, contentTv,
                    ColorResources.getColor(R.color.colorA),
                    Color.parseColor("#DCFFF0")
                )
            }
        } else if (selected) {
            // Selection is the mere presence of the "select" key: a value of null or false still
            // counts.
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
            if (noTv != null) {
                noTv.setTextColorRes(R.color.text_999)
            }
            if (contentTv != null) {
                ViewUtils.setTextColorAndFill(R.color.textColor0, contentTv,
                    ColorResources.getColor(R.color.text_999),
                    ColorResources.getColor(R.color.text_aaa)
                )
            }
        }
        // The tag appears on a selected option even when that option is the correct one.
        if (tag != null) {
            ViewUtils.setVisible(tag, selected)
        }
    }
}
