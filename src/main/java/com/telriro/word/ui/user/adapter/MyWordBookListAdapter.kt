/*
 * Fills one row per word-book map with a title, a rounded cover image, a lock marker and a
 * study-progress percentage. The label's selected state turns on once progress is above zero.
 */
package com.telriro.word.ui.user.adapter

import action.DimensionUtils
import utils.MapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import support.HolderImageLoader

class MyWordBookListAdapter(listData: MutableList<MutableMap<String, Any>>) :
    BaseQuickAdapter<MutableMap<String, Any>, BaseViewHolder>(R.layout.item_my_word_book_layout, listData) {
    override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any>) {
        holder.setText(R.id.item_my_word_book_title_tv, MapUtils.getValue(item, "bookName", ""))
        HolderImageLoader.loadInto(
            holder,
            context,
            MapUtils.getValue(item,"coverPath",""),
            R.id.item_my_word_book_logo_iv,
            radius = DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_6)
        )
        // The lock view is shown only when studyStatus is 0. The default passed here is 1, which
        // hides it.
        holder.setGone(R.id.item_my_word_book_lock_iv,MapUtils.getValue(item,"studyStatus",1) != 0)
        val desc = "已学：${MapUtils.getValue(item,"studyProgress",0)}%"
        holder.setText(R.id.item_my_word_book_study_tv,desc)
        (holder.getViewOrNull<RTextView>(R.id.item_my_word_book_study_tv))?.isSelected = MapUtils.getValue(item,"studyProgress",0) > 0

    }
}
