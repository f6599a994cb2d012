/*
 * Shows each book in the list by its "alias" and loads its "coverPath" image into R.id.image, also
 * passing the space_dp_6 dimension in pixels as a float.
 */
package com.telriro.word.ui.exam.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import action.DimensionUtils
import utils.getValue
import helper.loadUrl

class ListenBookListAdapter(data: MutableList<Map<String, Any>>) :
    BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_listen_booklist, data) {

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        holder.setText(R.id.bookName, item.getValue("alias", ""))
        holder.loadUrl(context, item.getValue("coverPath", ""), R.id.image, DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_6).toFloat())
    }
}
