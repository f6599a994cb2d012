package com.telriro.word.ui.exam.adapter

import android.view.View
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import utils.getValue
import utils.setVisible

/**
 * Lists unit headers (type 0) and courses (type 1). Each course shows a lock icon decided by
 * getLockStatus.
 */
class ListenBookUnitListAdapter(data: MutableList<Map<String, Any>>) :
    BaseDelegateMultiAdapter<Map<String, Any>, BaseViewHolder>(data) {

    /*课程免费*/
    var freeOnly = false

    init {
        setMultiTypeDelegate(UnitListItemTypeProvider())
        getMultiTypeDelegate()?.addItemType(0, R.layout.item_listen_booklist_text)?.addItemType(1, R.layout.item_listen_course)
    }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        // The default of 1 matches UnitListItemTypeProvider, so rows without "type" render as
        // courses.
        when (item.getValue("type", 1)) {
            0 -> {  //  单元标题
                holder.setText(R.id.tvUnitName, item.getValue("unitName", ""))
            }
            1 -> {  //  课程
                holder.setText(R.id.tvCourseTitle, item.getValue("courseName", ""))
                holder.setText(R.id.tvTakeCare, item.getValue("takeCare", ""))
                holder.getViewOrNull<View>(R.id.ivLock)?.also {
                    // A missing "gratisIden" defaults to "1", so the course shows the lock.
                    val studyState = getLockStatus(item.getValue("gratisIden", "1"))
                    it.setVisible(studyState == 2)
                }
            }
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        viewHolder.itemView.setTag(viewType == 0)
    }

    /**
     * Returns 0 only for gratisIden "0" and 2 for any other value. When freeOnly is set it always
     * returns 1, and only 2 shows ivLock.
     */
    fun getLockStatus(gratisIden: String): Int {
        if (freeOnly) {
            return 1
        }
        return if (gratisIden == "0") 0 else 2
    }
}
