/*
 * Binds each word map of an expanded unit to a row, setting the word and its wordChinese meaning,
 * or empty text when a key is missing.
 */
package com.telriro.word.ui.wordBook.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import utils.MapUtils

/** The words of an expanded unit: word and meaning. */
class WordBookDetailUnitChildListAdapter(data: MutableList<MutableMap<String, Any?>>) :
    BaseQuickAdapter<MutableMap<String, Any?>, BaseViewHolder>(R.layout.item_word_book_detail_child, data) {

    /**
     * Both texts are set on every bind, so a recycled row never keeps the previous word.
     */
    override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any?>) {
        holder.setText(R.id.tv_word, MapUtils.getValue(item, "word", ""))
        holder.setText(R.id.tv_content, MapUtils.getValue(item, "wordChinese", ""))
    }
}
