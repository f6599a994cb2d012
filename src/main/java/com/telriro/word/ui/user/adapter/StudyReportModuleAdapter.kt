/*
 * Shows each module map's name as the row title. The constructor takes a nullable list and hands
 * it straight to BaseQuickAdapter.
 */
package com.telriro.word.ui.user.adapter

import utils.MapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R

class StudyReportModuleAdapter(list: MutableList<Map<String, Any>>?) :
    BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_study_report_module_layout, list) {
    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        holder.setText(R.id.item_share_study_report_title_tv, MapUtils.getValue(item, "name", ""))
    }
}
