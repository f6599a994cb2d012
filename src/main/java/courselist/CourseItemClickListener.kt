/*
 * Reads the fragment's adapter and the course at the tapped position for both taps and long
 * presses. A missing adapter, missing list or out-of-range position ends the call without effect.
 */
package courselist

import android.view.View
import com.telriro.word.ui.course.activity.CourseDetailVideoListActivity
import com.telriro.word.ui.course.adapter.MyCourseListAdapter
import com.telriro.word.ui.course.fragment.MyCourseFragment
import app.course.ui.DownloadDialogListener
import media.NoOpListener

/**
 * My courses rows: in edit mode a tap selects the course, otherwise it opens its videos; a long
 * press asks whether to delete that one course.
 */
class CourseItemClickListener(val fragment: MyCourseFragment) : MyCourseListAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        val adapter = fragment.adapter ?: return
        val course = adapter.dataList?.getOrNull(position) ?: return
        if (adapter.editMode) {
            // The selection lives on the course object itself; only that row is redrawn.
            course.isSelect = !course.isSelect
            adapter.notifyItemChanged(position)
        } else {
            CourseDetailVideoListActivity.launch(fragment.activity, course.courseId, course.courseName, course.coverPath)
        }
    }

    override fun onItemLongClick(view: View, position: Int): Boolean {
        val adapter = fragment.adapter ?: return false
        val course = adapter.dataList?.getOrNull(position) ?: return false
        // In edit mode the long press is left unhandled, so no delete dialog appears while
        // selecting.
        if (adapter.editMode) return false
        fragment.showDeleteDialog("未过期课程删除后不能恢复，请谨慎操作!", "是否删除该课程？", "删除", "取消",
            DownloadDialogListener(fragment, position, course), NoOpListener)
        // true reports the long press as handled.
        return true
    }
}
