/*
 * Receives a loaded Lottie composition and stores it on the study item view and its adapter, in
 * the left slots when fromAnswer is true and in the right slots otherwise.
 */
package word.listeners

import com.telriro.word.view.customView.CustomStudyItemView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

class StudyAnswerResultCallback(
    val fromAnswer: Boolean,
    val itemView: CustomStudyItemView
) : LottieListener<LottieComposition> {

    override fun onResult(result: LottieComposition?) {
        // A null result leaves all four slots untouched.
        if (result == null) {
            return
        }
        val itemResult = result as LottieComposition
        if (fromAnswer) {
            itemView.leftClickListener = itemResult
            itemView.adapter?.leftListener = itemResult
        } else {
            itemView.rightClickListener = itemResult
            itemView.adapter?.rightListener = itemResult
        }
    }
}
