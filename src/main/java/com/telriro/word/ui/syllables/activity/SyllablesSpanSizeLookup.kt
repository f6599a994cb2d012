/*
 * Sets grid span sizes by adapter item type: type 1 takes 3 spans, type 2 takes 5, and any other
 * or missing type 15.
 */
package com.telriro.word.ui.syllables.activity

import androidx.recyclerview.widget.GridLayoutManager

class SyllablesSpanSizeLookup(private val activity: JapaneseSyllablesActivity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when(activity.adapter?.data?.get(position)?.itemType){
            1 -> 3
            2 -> 5
            else -> 15
        }
    }
}
