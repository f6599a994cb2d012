/*
 * Fills one coupon-list row from each coupon map: the discount amount, a minimum-spend label, and
 * start and expiry times formatted from epoch values. The adapter keeps no state of its own. Each
 * value is read from the item's map on every bind, so a reused row is overwritten with the current
 * item's data.
 */
package com.telriro.word.ui.user.adapter

import utils.MapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import date.DateUtils
import java.util.Locale

class CouponsListRcvAdapter(listData: MutableList<MutableMap<String, Any>>) :
    BaseQuickAdapter<MutableMap<String, Any>, BaseViewHolder>(R.layout.item_coupons_list_rcv_layout, listData) {
    override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any>) {
        // The discount is converted to Float before it is put into the text, so a stored 5 prints
        // as "5.0".
        holder.setText(R.id.item_coupons_list_rcv_num_tv, "${MapUtils.getValue(item, "discountPrice", 0.0f).toFloat()}")
        holder.setText(
            R.id.item_coupons_list_rcv_desc_tv,
            String.format(Locale.CHINESE, "满%s元可用", MapUtils.getValue(item, "conditionPrice", 0.0f))
        )
        // Begin and expiry times both use minute precision. 0L is passed as the default when a
        // time is read.
        holder.setText(
            R.id.item_coupons_list_rcv_vaild_time_tv, "生效时间：${
                DateUtils.format(
                    MapUtils.getValue(
                        item,
                        "beginTime",
                        0L
                    ).toLong(), "yyyy.MM.dd HH:mm"
                )
            }"
        )
        holder.setText(
            R.id.item_coupons_list_rcv_vaild_end_tv, "过期时间：${
                DateUtils.format(
                    MapUtils.getValue(item, "expiryTime", 0L).toLong(),
                    "yyyy.MM.dd HH:mm"
                )
            }"
        )
    }
}
