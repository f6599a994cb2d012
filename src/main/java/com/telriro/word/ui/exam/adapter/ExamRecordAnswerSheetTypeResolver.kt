/*
 * Gives each answer sheet row its view type by reading the row's "type" entry, which the adapter
 * registers as 0 for cells and 1 for titles.
 */
package com.telriro.word.ui.exam.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import utils.MapUtils

/**
 * 答题卡类型解析器
 */
class ExamRecordAnswerSheetTypeResolver : BaseMultiTypeDelegate<MutableMap<String, Any>>() {
    override fun getItemType(
        data: List<MutableMap<String, Any>>,
        position: Int
    ): Int {
        val item = data[position]
        return MapUtils.getValue(item, "type", 0)
    }
}
