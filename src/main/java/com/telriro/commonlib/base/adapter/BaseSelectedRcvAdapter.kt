package com.telriro.commonlib.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A list whose rows can be picked in select mode; each row is a map whose "isCheck" tells whether it is picked.
 * Leaving select mode unpicks every row.
 */
abstract class BaseSelectedRcvAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {
    var selectMode = false
        private set

    @Suppress("UNCHECKED_CAST")
    fun changeSelectMode(mode: Boolean) {
        selectMode = mode
        if (!mode) data.forEach { (it as? MutableMap<String, Any?>)?.put("isCheck", false) }
        notifyDataSetChanged()
    }
}
