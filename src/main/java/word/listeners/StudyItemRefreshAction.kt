package word.listeners

import com.telriro.word.view.customView.CustomStudyItemView

/**
 * 刷新视图用
 */
class StudyItemRefreshAction(val itemView: CustomStudyItemView) : () -> Unit {
    override fun invoke() {
        // Skipped when adapter is null; otherwise the current question's options are shown again.
        itemView.adapter?.setList(itemView.currentAnswers)
    }
}
