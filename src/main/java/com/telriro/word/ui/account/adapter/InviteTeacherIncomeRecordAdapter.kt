/*
 * Lists invite-commission income records, each a map, and picks one of three row layouts by its
 * creaditedStatus value. ItemTypeResolver maps each row to its type, onItemViewHolderCreated sets
 * the settlement-date view's visibility once per new holder, and convert fills the texts and the
 * earnings-type tag on every bind.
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

class InviteTeacherIncomeRecordAdapter(data: MutableList<Map<String, Any?>>) : BaseDelegateMultiAdapter<Map<String, Any?>, BaseViewHolder>(data) {

    private class ItemTypeResolver : BaseMultiTypeDelegate<Map<String, Any?>>() {
        override fun getItemType(
            data: List<Map<String, Any?>>,
            position: Int
        ): Int {
            val map = data[position]

            // A row with no creaditedStatus gets type 1, the counted-income layout.
            return  map.getValue("creaditedStatus",1)
        }
    }

    // 初始化 1 计入收益   -1 不计入收益   0 已结算
    init {

        setMultiTypeDelegate(ItemTypeResolver())
        getMultiTypeDelegate()?.run {
            // Type keys must equal the raw status values the resolver returns: 1 counted, -1 not
            // counted, 0 settled.
            addItemType(1,R.layout.item_invite_teacher_income_record)
            addItemType(-1,R.layout.item_invite_teacher_income_records)
            addItemType(0,R.layout.item_invite_teacher_income_balance)

        }
    }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        holder.setText(R.id.orderNameTxt,item.getValue("orderName",""))
        holder.setText(R.id.dateTxt,"订单时间："+TimeUtils.millis2String(item.getValue("createTime",0L)))
        // Prices are shown to two decimals, so 12.5 appears as ¥ 12.50.
        holder.setText(R.id.orderTimeTxt,String.format(Locale.CANADA,"¥ %.2f",item.getValue("orderPrice",0.0f)))
        val creaditedStatus = item.getValue("creaditedStatus",-1)
        //0 已结算
        if(item.getValue("creaditedStatus",-1) != -1){
            holder.setText(R.id.balanceAmountTxt,String.format(Locale.CANADA,"¥ %.2f",item.getValue("amount",0.0f)))
        }
        if(creaditedStatus == 0){
            holder.setText(R.id.balanceDateTxt,"结算时间："+TimeUtils.millis2String(item.getValue("updateTime",0L)))
        }
        val earningsType = item.getValue("earningsType",0)
        // getViewOrNull is used because the tag view is looked up in whichever of the three
        // layouts was bound; when it is absent the tag step is skipped.
        val typeTxtView = holder.getViewOrNull<RTextView>(R.id.stateTxt)
        if(typeTxtView != null){
            // earningsType 0 gets the purple coupon-code tag; any other value, such as 1 or 5,
            // gets the orange commission tag.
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
        // This is done here rather than in convert because a holder's view type never changes, so
        // only type 0 holders ever show the settlement date.
        when(viewType){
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
