/*
 * A tap on a child view of an exam record row opens DetailExamMainActivity for that row.
 */
package click

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.telriro.word.ui.exam.activity.DetailExamMainActivity
import com.telriro.word.ui.exam.activity.UeeBecExamRecordActivity
import utils.MapUtils

/** A record row's button opens the review of that exam (its answers and analysis). */
class RecordItemClickListener(private val activity: UeeBecExamRecordActivity) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Each row is a map. A missing logId or paperName is sent as an empty string, and a
        // missing examType as 9, the defaults given to MapUtils.getValue.
        val item = adapter.data[position] as Map<*, *>
        activity.startActivity(Intent(activity, DetailExamMainActivity::class.java)
            .putExtra("logId", MapUtils.getValue(item, "logId", ""))
            .putExtra("paperName", MapUtils.getValue(item, "paperName", ""))
            .putExtra("examType", MapUtils.getValue(item, "examType", 9)))
    }
}
