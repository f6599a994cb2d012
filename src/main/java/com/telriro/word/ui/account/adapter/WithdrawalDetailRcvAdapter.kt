/*
 * Renders one withdrawal record per row: request time, amount, destination account, a colored
 * status tag with an optional arrival time, and an optional failure reason. Each visibility change
 * has both a show and a hide branch because recycled holders keep the state of the last row bound
 * to them.
 */
package com.telriro.word.ui.account.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import utils.ViewUtils
import utils.getValue
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.blankj.utilcode.util.TimeUtils
import utils.setStrokeColorRes
import java.util.Locale

class WithdrawalDetailRcvAdapter(data: MutableList<Map<String, Any?>>) : BaseQuickAdapter<Map<String, Any?>, BaseViewHolder>(R.layout.item_rcv_withdrawal_detail, data) {
    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        // Request time uses an explicit seconds-precision pattern, unlike the arrival time below,
        // which uses the default format.
        holder.setText(R.id.reqestTimeTxt,"申请时间："+TimeUtils.millis2String(item.getValue("createTime",0L),"yyyy-MM-dd HH:mm:ss"))
        holder.setText(R.id.amountTxt,String.format(Locale.CHINA,"¥%.2f",item.getValue("amount",0.0f)))
        holder.setText(R.id.accountAmountTxt,String.format(Locale.CHINESE,"到账账户：%s（%s）",item.getValue("accountName",""),
            when(item.getValue("accountChannel",0)){
                0 ->{"支付宝"}
                1 ->{"微信"}
                2 ->{"银联卡"}
                else ->{"支付宝"}
            }
        ))
        // Both lookups may return null, so each use below is null-safe.
        val arrivedTxt = holder.getViewOrNull<TextView>(R.id.arrivedTxt)
        val stateTxt = holder.getViewOrNull<RTextView>(R.id.stateTxt)
        // Status -1 means failed, 0 succeeded and 1 in progress; only success shows the arrival
        // time, taken from resultUpdateTime.
        when(item.getValue("resultStatus",-1)){
            -1 ->{
                holder.setText(R.id.stateTxt,"提现失败")
                stateTxt?.setBackgroundColorNormal(Color.parseColor("#F5F6FA"))
                stateTxt?.setStrokeColorRes(R.color.color_999999)
                arrivedTxt?.run {
                    ViewUtils.setVisible(this,false)
                }
            }
            0 ->{
                holder.setText(R.id.stateTxt,"提现成功")
                stateTxt?.setBackgroundColorNormal(Color.parseColor("#DCFFF0"))
                stateTxt?.setStrokeColorRes(R.color.color_00C888)
                holder.setText(R.id.arrivedTxt,"到账时间："+TimeUtils.millis2String(item.getValue("resultUpdateTime",0L)))
                arrivedTxt?.run {
                    ViewUtils.setVisible(this,true)
                }
            }
            1 ->{
                holder.setText(R.id.stateTxt,"提现中")
                stateTxt?.setBackgroundColorNormal(Color.parseColor("#FFE9E4"))
                stateTxt?.setStrokeColorRes(R.color.color_FF512F)
                arrivedTxt?.run {
                    ViewUtils.setVisible(this,false)
                }
            }
        }
        val failDesc  = item.getValue("failDesc","")
        // An empty or missing failDesc hides the reason line.
        if(failDesc.length > 0){
            holder.setText(R.id.failReasonTxt,failDesc)
            holder.getViewOrNull<View>(R.id.failReasonTxt)?.run {
                ViewUtils.setVisible(this,true)
            }
        }else{
            holder.getViewOrNull<View>(R.id.failReasonTxt)?.run {
                ViewUtils.setVisible(this,false)
            }
        }
    }
}
