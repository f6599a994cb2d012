/*
 * Lists grammar items, each showing its map's "content" text resolved through
 * ViewHolderValueResolver.
 */
package com.telriro.word.ui.exam.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import app.adapter.util.ViewHolderValueResolver

class QuestionBreakGrammarAdapter(data: MutableList<MutableMap<String, Any>>) : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(
    R.layout.item_qeustions_break_grammar, data as MutableList<Map<String, Any>>) {

    var selected: Boolean = false

    override fun convert(holder: BaseViewHolder, o: Map<String, Any>) {
        holder.setText(
            R.id.content_tv,
            ViewHolderValueResolver.resolve(holder, "holder", o, "item", o, "content", "") as CharSequence
        )
        // The selected flag is applied inverted and to every row alike: while it is false, all
        // rows are marked selected. A change takes effect only on rows bound afterwards.
        holder.itemView.isSelected = !selected

    }
}
