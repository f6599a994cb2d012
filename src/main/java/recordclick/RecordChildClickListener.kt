/*
 * Reads each row as a map from the adapter's data and picks the action by the tapped child's view
 * id; taps on any other child do nothing.
 */
package recordclick

import android.view.View
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.telriro.word.R
import com.telriro.word.ui.exam.fragment.ExamRecordBaseFragment
import utils.MapUtils

/** A reviewed question's 估分 shows what the question is worth; 报错 copies its number for the report. */
class RecordChildClickListener(private val fragment: ExamRecordBaseFragment) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rows must be maps, so a row of another type throws a ClassCastException here.
        val item = adapter.data[position] as Map<*, *>
        when (view.id) {
            // The score is read as a Float defaulting to 0f, so a row without one shows 0.0分.
            R.id.tv_approximate_mark -> ToastUtils.showShort("本题分值：${MapUtils.getValue(item, "score", 0f)}分")
            R.id.tv_report_error -> {
                // For a String default, getValue drops a whole number's fraction, so an id parsed
                // as 123.0 is copied as "123"; a missing id copies "".
                val id = MapUtils.getValue(item, "id", "")
                ClipboardUtils.copyText(id)
                ToastUtils.showShort("题目编号($id)已复制，请发送给客服反馈!")
            }
        }
    }
}
