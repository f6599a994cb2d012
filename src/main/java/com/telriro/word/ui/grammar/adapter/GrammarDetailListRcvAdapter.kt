/*
 * Binds each grammar rule map to one row of the second-level list, filling tv_name from the map's
 * "content" entry and falling back to an empty string when the key is missing.
 */
package com.telriro.word.ui.grammar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import utils.MapUtils

/**
 * 语法规则二级列表适配器
 */
class GrammarDetailListRcvAdapter(data: MutableList<Map<String, Any>>) :
    BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_grammar_detail_list, data) {

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        // content：语法内容描述
        holder.setText(R.id.tv_name, MapUtils.getValue(item, "content", ""))
    }
}
