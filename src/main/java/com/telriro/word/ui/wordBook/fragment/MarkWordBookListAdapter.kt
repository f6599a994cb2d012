/*
 * Binds a map-shaped word book entry to a list row. The row shows the title, the total word count
 * and a labelled count whose caption depends on labelType. A cover image is loaded only when a
 * cover path is present.
 */
package com.telriro.word.ui.wordBook.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import utils.getValue
import action.DimensionUtils
import support.HolderImageLoader

class MarkWordBookListAdapter(data: MutableList<Map<String, Any>>, val labelType: Int) :
    BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_mark_word_book_list, data) {

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        holder.setText(R.id.tv_title, item.getValue("bookName", ""))
        holder.setText(R.id.tv_counts, "单词数：" + item.getValue("wordCount", ""))
        // labelType 2 uses the key-word caption, and any other value uses the mastered caption. A
        // missing labelWordCount shows "0", for example "重点词数：0".
        if (labelType == 2) {
            holder.setText(
                R.id.tv_mastered_counts,
                "重点词数：" + item.getValue("labelWordCount", "0")
            )
        } else {
            holder.setText(
                R.id.tv_mastered_counts,
                "已掌握词数：" + item.getValue("labelWordCount", "0")
            )
        }
        val cover = item.getValue("coverPath", "")
        // An empty coverPath skips the load call entirely.
        if (cover.isNotEmpty()) {
            HolderImageLoader.loadInto(
                holder,
                context,
                cover,
                R.id.iv_cover,
                DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_6),
                -1
            )
        }
    }
}
