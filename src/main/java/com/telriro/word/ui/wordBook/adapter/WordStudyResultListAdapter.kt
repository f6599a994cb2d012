/*
 * Binds the word maps of a finished unit to rows of word and meaning, and uses rightIden to set
 * the activated state of the word text.
 */
package com.telriro.word.ui.wordBook.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import utils.MapUtils

/** The words of a finished unit; a wrong one is marked. */
class WordStudyResultListAdapter(data: MutableList<*>) :
    BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_study_result_word_list, data as MutableList<Any?>) {

    /**
     * Every item is cast to Map, so a non-map entry in the list throws ClassCastException here.
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
        val word = item as Map<*, *>
        holder.setText(R.id.tv_word, MapUtils.getValue(word, "word", ""))
        holder.setText(R.id.tv_content, MapUtils.getValue(word, "wordChinese", ""))
        // A missing rightIden or 0 leaves the word not activated; any other number, such as 1,
        // activates it.
        holder.getView<android.view.View>(R.id.tv_word).isActivated = MapUtils.getValue(word, "rightIden", 0).toInt() != 0
    }
}
