package word.listeners

import com.telriro.word.view.customView.CustomStudyItemView

/**
 * 刷新视图用
 */
class StudyItemRefreshAction(val itemView: CustomStudyItemView) : () -> Unit {
    override fun invoke() {
        // Skipped when adapter is null; otherwise dataList must be non-null.
        itemView.adapter?.setList(itemView.dataList!!)
    }
}
