/*
 * Animator listener that copies each animated value into the progress bar on the break-through
 * screen. The animator must produce Int values, or the cast throws.
 */
package app.exam.callbacks

import android.animation.ValueAnimator
import android.widget.ProgressBar
import com.telriro.word.R
import com.telriro.word.ui.exam.activity.QuestionBankBreakThroughActivity

class QuestionBankProgressListener(private val activity: QuestionBankBreakThroughActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.findViewById<ProgressBar>(R.id.pb_progress).progress = animation.animatedValue as Int
    }
}
