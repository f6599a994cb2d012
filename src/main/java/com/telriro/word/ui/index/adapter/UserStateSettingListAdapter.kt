/*
 * Binds state rows, each with a status name and an icon loaded through HolderImageLoader, and
 * marks one row as selected by comparing its layout position with selectedPosition.
 */
package com.telriro.word.ui.index.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import utils.getValue
import support.HolderImageLoader

class UserStateSettingListAdapter(list:MutableList<Map<String ,Any>>): BaseQuickAdapter<Map<String ,Any>, BaseViewHolder>(R.layout.item_user_state_list,list){

    /**
     * A value of -1 matches no row, so nothing is selected until a caller sets a position. The
     * affected rows must then be rebound before isSelected updates.
     */
    var selectedPosition:Int = -1
    var selectedTextView:RTextView ?= null
    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        holder.setText(R.id.tv_building, item.getValue("statusName", ""))
        val url = item.getValue("imagePath", "").toString()
        HolderImageLoader.loadInto(holder, context, url, R.id.iv_icon)

        val txtViewById = holder.getViewOrNull<View>(R.id.ll_state)
        txtViewById?.isSelected = selectedPosition == holder.layoutPosition


    }
}
