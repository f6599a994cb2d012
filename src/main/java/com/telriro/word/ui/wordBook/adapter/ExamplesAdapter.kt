/*
 * Binds each example-sentence map to a row. The row shows the translation, shows the sound icon
 * only for examples that have a voicePath, and shows the sentence with the keywords from
 * setKeywords highlighted when either occurs in it.
 */
package com.telriro.word.ui.wordBook.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import span.TextHighlighter
import util.ColorResources
import utils.MapUtils

/** A word's example sentences, the word and its meaning highlighted. */
class ExamplesAdapter(data: MutableList<MutableMap<String, Any?>>) :
    BaseQuickAdapter<MutableMap<String, Any?>, BaseViewHolder>(R.layout.ry_item_examples, data) {
    var word = ""
    var wordChinese = ""

    /**
     * Only rows bound after this call use the new keywords; nothing here asks the list to rebind.
     */
    fun setKeywords(word: String, wordChinese: String) {
        this.word = word
        this.wordChinese = wordChinese
    }

    override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any?>) {
        holder.setText(R.id.tv_content, MapUtils.getValue(item, "sentenceChinese", ""))
        // The sound icon shows only for examples that have a voicePath.
        holder.setVisible(R.id.ss_sound, MapUtils.getValue(item, "voicePath", "").isNotEmpty())
        val sentence = MapUtils.getValue(item, "sentenceContent", "")
        if (sentence.isNotEmpty()) {
            // Highlighting runs when either keyword occurs, and both are passed on, so
            // TextHighlighter also receives the one that is absent.
            if (sentence.contains(word) || sentence.contains(wordChinese)) {
                holder.setText(
                    R.id.rct_content,
                    TextHighlighter.highlight(ColorResources.getColor(R.color.purple_1_color), sentence, arrayOf(word, wordChinese))
                )
            } else {
                holder.setText(R.id.rct_content, sentence)
            }
        } else {
            // Rows are recycled, so clearing here keeps an example without a sentence from showing
            // the previous item's sentence.
            holder.setText(R.id.rct_content, "")
        }
    }
}
