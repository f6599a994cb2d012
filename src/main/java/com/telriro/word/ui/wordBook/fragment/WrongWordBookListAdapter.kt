/*
 * Binds each map in the list to a wrong-word book row: the book name, a word count label and a
 * wrong-word count label that falls back to "0". The cover image is loaded into osi_iv only when
 * coverPath is non-empty, with the space_dp_6 dimension converted to pixels.
 */
package com.telriro.word.ui.wordBook.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import support.HolderImageLoader
import action.DimensionUtils
import utils.getValue

class WrongWordBookListAdapter(data: MutableList<Map<String, Any>>) : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_wrong_book, data) {

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        holder.setText(R.id.title_text, item.getValue("bookName", ""))
        holder.setText(R.id.tv_word_cnt, "单词数：" + item.getValue("wordCount", ""))
        holder.setText(R.id.tv_wrong_cnt, "错词数：" + item.getValue("labelWordCount", "0"))
        item.getValue("coverPath", "")?.let {
            if (it.isNotEmpty()) {
                HolderImageLoader.loadInto(
                    holder,
                    context,
                    it,
                    R.id.osi_iv,
                    DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_6),
                    -1
                )
            }
        }
    }
}
