/*
 * Picks the unit-list row layout from the item's "type", with 1, the course row, as the fallback
 * passed to getValue.
 */
package com.telriro.word.ui.exam.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import utils.getValue

class UnitListItemTypeProvider : BaseMultiTypeDelegate<Map<String, Any>>() {

    override fun getItemType(data: List<Map<String, Any>>, position: Int): Int {
        return data[position].getValue("type", 1)
    }
}
