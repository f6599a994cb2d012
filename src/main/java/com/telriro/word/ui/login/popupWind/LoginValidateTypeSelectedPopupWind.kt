/*
 * Binds each string item into the tv_validate_type text view through a BaseQuickAdapter nested
 * inside an otherwise empty class.
 */
package com.telriro.word.ui.login.popupWind

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R

class LoginValidateTypeSelectedPopupWind {
    internal class LoginValidateTypeAdapter protected constructor(): BaseQuickAdapter<String, BaseViewHolder>(0,null) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_validate_type,item)
        }

    }
}
