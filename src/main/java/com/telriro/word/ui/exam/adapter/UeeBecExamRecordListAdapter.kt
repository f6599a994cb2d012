/*
 * Binds exam record rows with the paper name, a label for the exam type code, the formatted
 * creation time and the score.
 */
package com.telriro.word.ui.exam.adapter

import utils.MapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import app.adapter.util.ViewHolderValueResolver
import com.blankj.utilcode.util.TimeUtils
import java.util.Locale

class UeeBecExamRecordListAdapter(
    data: MutableList<MutableMap<String, Any>>) : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_uee_bec_exam_record,
    data as MutableList<Map<String, Any>>) {
    override fun convert(holder: BaseViewHolder, o: Map<String, Any>) {
        holder.setText(
            R.id.title,
            ViewHolderValueResolver.resolve(holder, "holder", o, "item", o, "paperName", "") as CharSequence
        )
        val examType = MapUtils.getValue(o, "examType", 0)
        // Codes 0, 1, 2 and 6 have their own labels; any other code, or a missing one (which
        // defaults to 0), falls back differently: missing reads as 0, and any unlisted code shows
        // 全真模拟.
        holder.setText(R.id.tv_exam_type, when(examType){
            0 -> "语法知识运用"
            1 -> "听力"
            2 -> "阅读理解"
            6 -> "语言运用[填空]"
            else -> "全真模拟"
        })
        // "createTime" is read as epoch milliseconds. A missing value defaults to 0, so the row
        // shows the epoch start in local time.
        val time = String.format(
            Locale.CHINESE,
            "考试时间：%s",
            TimeUtils.millis2String(MapUtils.getValue(o, "createTime", 0L).toLong(), "yyyy.MM.dd HH:mm")
        )
        holder.setText(
            R.id.tv_time,
            time
        )

        // The score is shown as a float, so 85 displays as "得分：85.0".
        val score = "得分：" + MapUtils.getValue(o, "score", 0f).toFloat()
        holder.setText(
            R.id.score ,
           score
        )
    }
}
