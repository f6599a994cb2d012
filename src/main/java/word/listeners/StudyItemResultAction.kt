/*
 * Reports the answer's correctness and pass state to the item view's selected listener; nothing
 * happens if none is set.
 */
package word.listeners

import com.telriro.word.view.customView.CustomStudyItemView

class StudyItemResultAction(
    val itemView: CustomStudyItemView,
    val isCorrect: Boolean,
    val isPassed: Boolean
) : () -> Unit {

    override fun invoke() {
        itemView.selectedListener?.onAnswered(isCorrect, isPassed)
    }
}
