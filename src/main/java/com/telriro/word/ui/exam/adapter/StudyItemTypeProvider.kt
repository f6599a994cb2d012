/*
 * Picks the study row layout from the item's "type", with 2, the question row, as the fallback
 * passed to getValue.
 */
package com.telriro.word.ui.exam.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import utils.getValue

class StudyItemTypeProvider : BaseMultiTypeDelegate<Map<String, Any>>() {

    override fun getItemType(data: List<Map<String, Any>>, position: Int): Int {
        return data[position].getValue("type", 2)
    }
}
