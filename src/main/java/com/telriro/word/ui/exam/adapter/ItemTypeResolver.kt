/*
 * Picks each row's view type from the integer "type" entry of its map, or 0 when the entry is
 * absent.
 */
package com.telriro.word.ui.exam.adapter

import utils.MapUtils
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate

class ItemTypeResolver : BaseMultiTypeDelegate<Map<String, Any>>() {
    override fun getItemType(
        data: List<Map<String, Any>>,
        i: Int
    ): Int {
        val type = MapUtils.getValue(data.get(i), "type", 0)
        return type
    }

}
