/*
 * Fills one row per coin record map. The useMode flag fixed at construction switches every row
 * between a spending form and an earning form. In use mode the row shows the use time, a
 * minus-signed count and a selected count label. Otherwise it shows the expiry time, a plus-signed
 * count and an unselected label.
 */
package com.telriro.word.ui.user.adapter

import utils.MapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import date.DateUtils

class SakuraCoinUseListAdapter(listData: MutableList<MutableMap<String, Any>>, val useMode: Boolean) :
    BaseQuickAdapter<MutableMap<String, Any>, BaseViewHolder>(R.layout.item_sakura_coin_use_rcv_layout, listData) {
    override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any>) {
        // If both keys exist, useDesc is set second and wins. If neither exists, the name view
        // keeps its previous text.
        if (item.containsKey("infoDesc")) {
            holder.setText(R.id.item_sakura_coin_use_rcv_name_tv, MapUtils.getValue(item, "infoDesc", ""))
        }
        if (item.containsKey("useDesc")) {
            holder.setText(R.id.item_sakura_coin_use_rcv_name_tv, MapUtils.getValue(item, "useDesc", ""))
        }

        if (useMode) {
            holder.setText(
                R.id.item_sakura_coin_use_rcv_time_tv, "使用时间：${
                    DateUtils.format(
                        MapUtils.getValue(item, "createTime", 0L).toLong(),
                        "yyyy-MM-dd HH:mm"
                    )
                }"
            )
        } else {
            holder.setText(
                R.id.item_sakura_coin_use_rcv_time_tv, "有效期至：${
                    DateUtils.format(
                        MapUtils.getValue(item, "expiryTime", 0L).toLong(),
                        "yyyy-MM-dd HH:mm"
                    )
                }"
            )
        }
        (holder.getViewOrNull<RTextView>(R.id.item_sakura_coin_use_rcv_num_tv))?.isSelected = useMode
        (holder.getViewOrNull<RTextView>(R.id.item_sakura_coin_use_rcv_num_tv))?.text =
            if (useMode) "-${MapUtils.getValue(item, "count", "0")}" else "+${MapUtils.getValue(item, "count", "0")}"

    }
}
