/*
 * Binds each word-book map to a row. lexiconName fills the text view, or an empty string when it
 * is absent. isSelected, default false, sets the checkmark's selected state when that view exists.
 */
package com.telriro.word.ui.user.popupWind

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import utils.MapUtils

class WordBookFilterAdapter  protected constructor():
    BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(0, null) {

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) = holder.run {
        setText(R.id.tvContent, MapUtils.getValue(item, "lexiconName", ""))
        getViewOrNull<View>(R.id.ivChecked)?.isSelected = MapUtils.getValue(item, "isSelected", false)
    }
}
