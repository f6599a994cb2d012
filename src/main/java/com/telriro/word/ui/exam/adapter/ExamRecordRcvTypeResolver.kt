/*
 * Gives each exam record row its view type from the row's "type" entry; the adapter registers
 * layouts for 0 through 4.
 */
package com.telriro.word.ui.exam.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import utils.MapUtils

/**
 * 考试记录类型解析器
 */
class ExamRecordRcvTypeResolver : BaseMultiTypeDelegate<MutableMap<String, Any>>() {
    override fun getItemType(
        data: List<MutableMap<String, Any>>,
        position: Int
    ): Int {
        val item = data[position]
        return MapUtils.getValue(item, "type", 0)
    }
}
