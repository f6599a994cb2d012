/*
 * Shows order income records from a list of maps and picks a row layout by each record's
 * creaditedStatus. The nested resolver supplies the view type, the init block registers one layout
 * per status, onItemViewHolderCreated shows the settlement-date view only on settled holders, and
 * convert writes order name, times, price, income amount and an earnings-type tag at each bind.
 */
package com.telriro.word.ui.account.adapter

import android.graphics.Color
import android.view.View
import utils.ViewUtils
import utils.getValue
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import java.util.Locale

class OrderIncomeDetailAdapter(data: MutableList<Map<String, Any?>>) : BaseDelegateMultiAdapter<Map<String, Any?>, BaseViewHolder>(data) {

    //显示 是否计入收益 字段 creaditedStatus ：
    private class ItemTypeResolver : BaseMultiTypeDelegate<Map<String, Any?>>() {
        override fun getItemType(
            data: List<Map<String, Any?>>,
            position: Int
        ): Int {
            val map = data[position]

            // A missing status resolves to type 1, so such rows use the counted-income layout.
            return  map.getValue("creaditedStatus",1)
        }
    }

    // 初始化 1 计入收益   -1 不计入收益   0 已结算
    init {

        setMultiTypeDelegate(ItemTypeResolver())
        // Registers the layout for each of the three status values: 1 counted, -1 not counted, 0
        // settled.
        getMultiTypeDelegate()?.run {
            addItemType(1,R.layout.item_order_income_detail)
            addItemType(-1,R.layout.item_order_income_details)
            addItemType(0,R.layout.item_order_income_balance)

        }
    }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        holder.setText(R.id.orderNameTxt,item.getValue("orderName",""))
        // createTime is epoch milliseconds turned into a date string; with the 0L default a
        // missing time shows the epoch itself.
        holder.setText(R.id.dateTxt,"订单时间："+TimeUtils.millis2String(item.getValue("createTime",0L)))
        holder.setText(R.id.orderTimeTxt,String.format(Locale.CANADA,"¥ %.2f",item.getValue("orderPrice",0.0f)))
        val creaditedStatus = item.getValue("creaditedStatus",-1)
        //0 已结算
        if(item.getValue("creaditedStatus",-1) != -1){
            // The income amount is filled for statuses 1 and 0; for example, 8 becomes ¥ 8.00.
            holder.setText(R.id.incomeAmountTxt,String.format(Locale.CANADA,"¥ %.2f",item.getValue("amount",0.0f)))
        }
        if(creaditedStatus == 0){
            // Only settled rows carry a settlement time, read from updateTime.
            holder.setText(R.id.balanceDateTxt,"结算时间："+TimeUtils.millis2String(item.getValue("updateTime",0L)))
        }
        val earningsType = item.getValue("earningsType",0)
        val typeTxtView = holder.getViewOrNull<RTextView>(R.id.stateTxt)
        // The tag is styled only when the bound layout contains stateTxt.
        if(typeTxtView != null){
            if(earningsType == 0){
                typeTxtView.setBackgroundColorNormal(Color.parseColor("#F3E9FF"))
                typeTxtView.setBorderColorNormal(Color.parseColor("#892FFF"))
                typeTxtView.setText("优惠码收益")
            }else{
                typeTxtView.setBackgroundColorNormal(Color.parseColor("#FFE9E4"))
                typeTxtView.setBorderColorNormal(Color.parseColor("#FF512F"))
                typeTxtView.setText("教师推广佣金")
            }
            ViewUtils.setVisible(typeTxtView,true)
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int){
        when(viewType){
            // Visibility is fixed per holder at creation, since the adapter only reuses a holder
            // for rows of the same view type.
            0->{
                viewHolder.getViewOrNull<View>(R.id.balanceDateTxt)?.run {
                    ViewUtils.setVisible(this,true)
                }
            }
            else -> {
                viewHolder.getViewOrNull<View>(R.id.balanceDateTxt)?.run {
                    ViewUtils.setVisible(this,false)
                }
            }
        }
    }
}
