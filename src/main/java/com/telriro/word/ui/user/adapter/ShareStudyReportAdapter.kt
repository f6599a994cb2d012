/*
 * Fills one share-option row per ShareItemInfo by setting its image resource, title text and title
 * colour straight from the bean's fields, with no lookups or formatting.
 */
package com.telriro.word.ui.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.telriro.word.base.bean.ShareItemInfo

class ShareStudyReportAdapter(listData: MutableList<ShareItemInfo>) :
    BaseQuickAdapter<ShareItemInfo, BaseViewHolder>(R.layout.item_share_study_report_layout, listData) {
    override fun convert(holder: BaseViewHolder, item: ShareItemInfo) {
        holder.setImageResource(R.id.item_share_study_report_iv, item.resId)
        holder.setText(R.id.item_share_study_report_title_tv, item.name)
        holder.setTextColor(R.id.item_share_study_report_title_tv, item.textColor)
    }
}
