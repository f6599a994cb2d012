/*
 * Binds one answer option of a listening-book question: its number, its HTML content and a colour
 * style chosen from the item's "isChoose" and "rightIden" flags. Outside review mode, only the
 * learner's choice is marked. In review mode, an option with "rightIden" 0 gets the text1CC0DC5
 * style and the visible ivResult marker, and that takes precedence over the learner's choice.
 * Every branch either sets or resets each view, because recycled rows keep the styling from
 * whatever they showed before.
 */
package com.telriro.word.ui.exam.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import utils.getValue
import utils.setVisible
import util.ColorResources
import html.HtmlFormatter
import utils.ViewUtils
import utils.setTextColorRes

class ListenBookAnswerOptionAdapter(data: MutableList<Map<String, Any>>) :
    BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_listen_book_examok_option, data) {

    /**
     * Rebinds all rows only when the value actually changes, so a parent that assigns the same
     * value on every bind does not trigger redundant refreshes.
     */
    var reviewMode = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        val tvNo = holder.getViewOrNull<TextView>(R.id.tvNo)
        val tvContent = holder.getViewOrNull<RTextView>(R.id.tvContent)
        val ivResult = holder.getViewOrNull<RTextView>(R.id.ivResult)
        tvContent?.text = item.getValue("content", "").let { HtmlFormatter().format(it) }
        tvNo?.text = item.getValue("no", "")
        if (reviewMode) {
            // The fallback of 1 means an option without "rightIden" is handled as a non-right
            // option in review mode.
            val rightIdentify = item.getValue("rightIden", 1)
            // Right options return early after showing ivResult, so the "isChoose" styling below
            // never applies to them, even when they were chosen.
            if (rightIdentify == 0) {
                tvNo?.let { it.setTextColorRes(R.color.text1CC0DC5) }
                tvContent?.let {
                    ViewUtils.setTextColorAndFill(
                        R.color.text1CC0DC5, it, ColorResources.getColor(R.color.text1CC0DC5), Color.parseColor("#DCFFF0")
                    )
                }
                ivResult?.setVisible(true)
                return
            }
            if (item.getValue("isChoose", false)) {
                tvNo?.let { it.setTextColorRes(R.color.textFF7272) }
                tvContent?.let {
                    ViewUtils.setTextColorAndFill(
                        R.color.textFF7272, it, ColorResources.getColor(R.color.textFF7272), Color.parseColor("#FFE0EE")
                    )
                }
            } else {
                resetStyle(tvNo, tvContent)
            }
            // Chosen-but-not-right and unchosen options both hide the marker, so a recycled row
            // that showed it for a right option loses it.
            ivResult?.setVisible(false)
        } else {
            // Hidden first, so no marker carried over from a review-mode bind stays visible.
            ivResult?.setVisible(false)
            if (item.getValue("isChoose", false)) {
                tvNo?.let { it.setTextColorRes(R.color.textFF7272) }
                tvContent?.let {
                    ViewUtils.setTextColorAndFill(
                        R.color.textFF7272, it, ColorResources.getColor(R.color.textFF7272), Color.parseColor("#FFE0EE")
                    )
                }
            } else {
                resetStyle(tvNo, tvContent)
            }
        }
    }

    /**
     * Restores the default look, text404142 text on a colorFFFFFF fill, which undoes either
     * highlighted style on a recycled row.
     */
    fun resetStyle(tvNo: TextView?, tvContent: RTextView?) {
        tvNo?.let { it.setTextColorRes(R.color.text404142) }
        tvContent?.let {
            ViewUtils.setTextColorAndFill(
                R.color.optionNormal,
                it,
                ColorResources.getColor(R.color.text404142),
                ColorResources.getColor(R.color.colorFFFFFF)
            )
        }
    }
}
