/*
 * Lists grammar entries showing each map's "content" text, resolved through
 * ViewHolderValueResolver into the content_tv view.
 */
package com.telriro.word.ui.exam.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import app.adapter.util.ViewHolderValueResolver

class WrongQuestionGrammarAdapter protected constructor() : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(
    0, null) {
    override fun convert(holder: BaseViewHolder, o: Map<String, Any>) {
        holder.setText(
            R.id.content_tv,
            ViewHolderValueResolver.resolve(holder, "holder", o, "item", o, "content", "") as CharSequence
        )
    }
}
