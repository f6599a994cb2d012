/*
 * Binds each area-code entry to an item_countryarea row, putting the English country name into
 * txtCountry and the zone with a leading plus into areaCodeTxt.
 */
package com.telriro.word.ui.login.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.telriro.word.base.bean.AreaCodeBean

class CountryAreaCodeAdapter(data: MutableList<AreaCodeBean>) :
    BaseQuickAdapter<AreaCodeBean, BaseViewHolder>(R.layout.item_countryarea, data) {
    override fun convert(holder: BaseViewHolder, item: AreaCodeBean) {
        holder.setText(R.id.txtCountry, item.en)
        holder.setText(R.id.areaCodeTxt, "+${item.zone}")
    }
}
