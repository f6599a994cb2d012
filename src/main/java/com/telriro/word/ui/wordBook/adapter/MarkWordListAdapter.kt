/*
 * Binds a book's marked or wrong words through BaseSelectedRcvAdapter. The inherited selectMode
 * decides whether the check box shows, and each row's isCheck value decides whether it is
 * selected.
 */
package com.telriro.word.ui.wordBook.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.base.adapter.BaseSelectedRcvAdapter
import com.telriro.word.R
import utils.MapUtils

/** Marked or wrong words of one book (type = labelType); in select mode each row shows its check box. */
class MarkWordListAdapter(list: MutableList<Map<String, Any>>, val type: Int) :
    BaseSelectedRcvAdapter<Map<String, Any>>(R.layout.item_mark_word_list) {
    /**
     * A positive value forces every bound row to this width; 0 keeps the width from the layout.
     */
    var itemWidth = 0

    init {
        // The super constructor receives only the layout, so the list is installed here.
        setNewInstance(list)
    }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        if (itemWidth > 0) holder.itemView.layoutParams?.width = itemWidth
        holder.setText(R.id.tv_word, MapUtils.getValue(item, "word", ""))
            .setText(R.id.tv_chinese, MapUtils.getValue(item, "wordChinese", ""))
            .setGone(R.id.iv_check, !selectMode)
        // A missing isCheck counts as unchecked.
        holder.getView<android.view.View>(R.id.iv_check).isSelected = MapUtils.getValue(item, "isCheck", false)
    }
}
