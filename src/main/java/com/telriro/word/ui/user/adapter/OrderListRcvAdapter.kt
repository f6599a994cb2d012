/*
 * Fills one row per order map with the name, number, creation time, list price, paid price,
 * discount and a status badge. Both prices are read once as Floats and formatted to two decimals
 * in the China locale. Their difference decides the discount text. orderStatus then picks the
 * badge text and background, and decides whether the paid price and payment time are visible.
 */
package com.telriro.word.ui.user.adapter

import android.widget.TextView
import utils.MapUtils
import utils.setVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import date.DateUtils
import java.util.Locale

class OrderListRcvAdapter(listData: MutableList<MutableMap<String, Any>>) :
    BaseQuickAdapter<MutableMap<String, Any>, BaseViewHolder>(R.layout.item_order_list_rcv_layout, listData) {
    override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any>) {
        // Both prices become Float up front so the subtraction below works on one type.
        val orderPrice = MapUtils.getValue(item, "orderPrice", 0.0f).toFloat()
        val payPrice = MapUtils.getValue(item, "payPrice", 0.0f).toFloat()
        holder.setText(R.id.item_order_list_rcv_name_tv, MapUtils.getValue(item, "orderName", "").toString())
        holder.setText(R.id.item_order_list_rcv_no_tv, "订单编号：${MapUtils.getValue(item, "orderNo", "")}")
        holder.setText(
            R.id.item_order_list_rcv_time_tv,
            "创建时间：${DateUtils.format(MapUtils.getValue(item, "createTime", 0L).toLong())}"
        )
        holder.setText(
            R.id.item_order_list_rcv_qur_num_tv,
            String.format(Locale.CHINA, "¥%.2f", orderPrice)
        )
        holder.setText(
            R.id.item_order_list_rcv_buy_price_tv, String.format(Locale.CHINA, "¥%.2f", payPrice)
        )
        // For example, orderPrice 99 and payPrice 79 give 20, shown as "-¥ 20.00". A zero or
        // negative difference shows "无".
        val preferential = orderPrice - payPrice
        if (preferential > 0.0f) {
            holder.setText(
                R.id.item_order_list_rcv_coupons_tv, String.format(Locale.CHINA, "-¥ %.2f", preferential)
            )
        } else {
            holder.setText(
                R.id.item_order_list_rcv_coupons_tv, "无"
            )
        }

        val statusTv = holder.getView<TextView>(R.id.item_order_list_rcv_status_tv)
        val buyPriceTv = holder.getView<TextView>(R.id.item_order_list_rcv_buy_price_tv)
        val buySubTv = holder.getView<TextView>(R.id.item_order_list_rcv_buy_sub_tv)
        // The default passed is 2, the cancelled styling. Any other value matches no branch and
        // leaves these views as the reused row last had them.
        when (MapUtils.getValue(item, "orderStatus", 2)) {
            // Status 0 is the paid case: the paid price and the payTime below it are shown with a
            // blue badge.
            0 -> {
                statusTv.text = "实付款"
                buyPriceTv.setVisible(true)
                statusTv.setBackgroundResource(R.drawable.corners_blue_shape)
                buySubTv.text = DateUtils.format(MapUtils.getValue(item, "payTime", 0L).toLong())
                buySubTv.setVisible(true)
            }

            1 -> {
                statusTv.text = "未付款"
                buyPriceTv.setVisible(false)
                buySubTv.setVisible(false)
                statusTv.setBackgroundResource(R.drawable.corners_white_shape)
            }

            2 -> {
                statusTv.text = "已取消"
                buyPriceTv.setVisible(false)
                buySubTv.setVisible(false)
                statusTv.setBackgroundResource(R.drawable.corners_white_shape)
            }
        }

    }
}
