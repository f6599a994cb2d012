/*
 * Binds each grammar category map to a summary row showing its type name, its content text and its
 * item count.
 */
package com.telriro.word.ui.grammar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import utils.MapUtils

class GrammarTotalRcvAdapter(data: MutableList<Map<String, Any>>) : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(
    R.layout.item_grammar_all_list, data
) {

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        holder.setText(R.id.tv_title, MapUtils.getValue(item, "typeName", ""))
        holder.setText(R.id.tv_content, MapUtils.getValue(item, "grammarContent", ""))
        // count defaults to 0, so a missing key shows 0个; a count of 12 shows 12个.
        holder.setText(R.id.tv_count, MapUtils.getValue(item, "count", 0).toString() + "个")
    }
}
