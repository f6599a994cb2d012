/*
 * Binds each invited-teacher map to one fixed row showing avatar image, name and expected
 * commission.
 */
package com.telriro.word.ui.account.adapter

import utils.getValue
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import app.click.listener.ImageLoader
import java.util.Locale

class InviteTeacherRecordAdapter (data: MutableList<Map<String, Any?>>) : BaseQuickAdapter<Map<String, Any?>, BaseViewHolder>(R.layout.item_invite_teacher_record,data) {
    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        ImageLoader.loadImage(context, item.getValue("headPicture",""), holder.getView(R.id.headImg))
        holder.setText(R.id.teacherNameTxt,item.getValue("teacherName",""))
        // Two decimals with rounding, so 3.456 shows as ¥3.46, and the 0.0f default shows ¥0.00.
        holder.setText(R.id.incomeTxt,String.format(Locale.CHINESE,"预计佣金收益：¥%.2f",item.getValue("earningsAmount",0.0f)))
    }
}
