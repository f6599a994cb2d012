/*
 * Lists course unit levels, each with its name and a dot whose fill is parsed from the item's
 * "color" string. A fixed default colour is used when "color" is absent.
 */
package com.telriro.word.ui.exam.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import utils.MapUtils

class CourseUnitLevelAdapter(data: MutableList<Map<String, Any?>>) :
    BaseQuickAdapter<Map<String, Any?>, BaseViewHolder>(R.layout.item_course_unit_level, data) {

    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        holder.setText(R.id.title, MapUtils.getValue(item, "name", ""))
        holder.getViewOrNull<RTextView>(R.id.dot)?.apply {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            setBackgroundColorNormal(Color.parseColor(MapUtils.getValue(item, "color", "#FF2F90")))
        }
    }
}
