/*
 * Tells the answer-sheet grid how many columns each item spans: an item whose map has "type" 1
 * fills the whole row, and every other item takes one column, read from the owning popup's adapter
 * data.
 */
package com.telriro.word.ui.exam.popupWind

import androidx.recyclerview.widget.GridLayoutManager

import utils.MapUtils

import exam.popup.ExamAnswerSheetPopup

class ExamAnswerSheetSpanSizeLookup internal constructor(
    private val owner: ExamAnswerSheetPopup,
    private val layoutManager: GridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val list = this.owner.adapter?.data
        // When the adapter or its data is null, or "type" is missing and defaults to 0, the item
        // spans one column.
        val elementAt = list?.get(position) as Map<*, *>?
        // type 为 1 的条目占满一整行
        return if ((elementAt?.let { MapUtils.getValue(it, "type", 0) as Number })?.toInt() == 1) this.layoutManager.getSpanCount() else 1
    }
}
