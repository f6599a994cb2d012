package com.telriro.word.ui.syllables.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R

/** Voice type rows of the kana chart's popup; the row at [checkedIndex] shows the check mark. */
class VoicePlayTypeRcvAdapter(list: MutableList<String>, var checkedIndex: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_voice_type_list, list) {
    var itemClickListener: OnItemClickListener?
        get() = getOnItemClickListener()
        set(value) = setOnItemClickListener(value)

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_name, item).setGone(R.id.iv_check, holder.adapterPosition != checkedIndex)
    }
}
