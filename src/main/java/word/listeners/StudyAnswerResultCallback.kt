package word.listeners

import com.telriro.word.view.customView.CustomStudyItemView
import result.AnswerResult
import result.ResultCallback

class StudyAnswerResultCallback(
    val fromAnswer: Boolean,
    val itemView: CustomStudyItemView
) : ResultCallback {

    override fun onResult(result: Any?) {
        // Null results change nothing.
        if (result == null) {
            return
        }
        // Any non-null value other than AnswerResult makes this cast throw.
        val itemResult = result as AnswerResult
        // fromAnswer sets the left listener pair, otherwise the right pair.
        if (fromAnswer) {
            itemView.leftClickListener = itemResult
            itemView.adapter?.leftListener = itemResult
        } else {
            itemView.rightClickListener = itemResult
            itemView.adapter?.rightListener = itemResult
        }
    }
}
