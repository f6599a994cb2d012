/*
 * Shows a two-type course unit list. Type 0 rows are headers showing unitName, and type 1 rows
 * show courseName, the takeCare notice and a free badge. The type resolver and convert read the
 * same "type" key with default 1, so rows without a type render as content.
 */
package com.telriro.word.ui.exam.adapter

import android.view.View
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import utils.MapUtils
import utils.ViewUtils

class CourseUnitListAdapter(data: MutableList<Map<String, Any?>>) :
    BaseDelegateMultiAdapter<Map<String, Any?>, BaseViewHolder>(data) {

    /**
     * When true, getGratisState returns 1 for every row, so no free badge is shown.
     */
    var gratisOnly: Boolean = false

    init {
        setMultiTypeDelegate(CourseUnitTypeResolver())
        getMultiTypeDelegate()?.apply {
            addItemType(0, R.layout.item_course_unit_title)
            addItemType(1, R.layout.item_course_unit_content)
        }
    }

    class CourseUnitTypeResolver : BaseMultiTypeDelegate<Map<String, Any?>>() {
        override fun getItemType(data: List<Map<String, Any?>>, i: Int): Int {
            return (MapUtils.getValue(data[i], "type", 1) as Number).toInt()
        }
    }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        when ((MapUtils.getValue(item, "type", 1) as Number).toInt()) {
            0 -> {
                holder.setText(R.id.module_title, MapUtils.getValue(item, "unitName", ""))
            }
            1 -> {
                holder.setText(R.id.unit_name, MapUtils.getValue(item, "courseName", ""))
                holder.setText(R.id.notice, MapUtils.getValue(item, "takeCare", ""))
                holder.getViewOrNull<View>(R.id.free_word)?.let {
                    // The badge is visible only when getGratisState returns 0.
                    ViewUtils.setVisible(it, getGratisState(MapUtils.getValue(item, "gratisIden", "1")) == 0)
                }
            }
        }
    }

    override fun onItemViewHolderCreated(
        viewHolder: BaseViewHolder,
        i: Int
    ) {
        super.onItemViewHolderCreated(viewHolder, i)
        // Here i is the view type, so header holders (type 0) get tag true and content holders get
        // false.
        viewHolder.itemView.tag = i == 0
    }
    /**
     * Example: with gratisOnly false, "0" maps to 0 and shows the badge, while "1" or any other
     * value maps to 2. With gratisOnly true the result is 1 whatever the input.
     */
    fun getGratisState(gratisIden: String): Int {
        if(gratisOnly){
            return 1
        } else {
            return if (gratisIden.equals("0")) 0 else 2
        }
    }
}
