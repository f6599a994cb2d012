/*
 * Binds each exchange item map to a card: the title from "name", an amount from "goldCoinCount"
 * followed by 学币, and an icon loaded from the media host plus the "icon" path.
 */
package com.telriro.word.ui.pay.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import utils.MapUtils
import app.click.listener.ImageLoader
import app.net.Hosts

class GoldCoinExchangeListAdapter(data: MutableList<Map<String, Any>>) :
    BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.mine_item_card, data) {
    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        val itemObj = item
        holder.setText(R.id.tv_title, MapUtils.getValue(itemObj, "name", ""))
        // A missing count shows as 100.
        holder.setText(R.id.tv_equivalent, MapUtils.getValue(itemObj, "goldCoinCount", "100") + "学币")
        ImageLoader.loadImage(
            context, Hosts.MEDIA + MapUtils.getValue(itemObj, "icon", ""),
            holder.getView(R.id.iv_icon)
        )
    }
}
