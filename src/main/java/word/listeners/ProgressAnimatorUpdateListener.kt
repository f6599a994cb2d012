/*
 * Drives the correct-count progress bar from a ValueAnimator, setting its progress to the
 * animator's current value on every frame.
 */
package word.listeners

import android.animation.ValueAnimator
import android.widget.ProgressBar
import com.telriro.word.R
import com.telriro.word.view.customView.CustomTestProgressView

class ProgressAnimatorUpdateListener(
    val progressView: CustomTestProgressView
): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs an int animator such as one built by ofInt; a float value would throw.
        progressView.findViewById<ProgressBar>(R.id.pb_right_count_progress)!!.progress = animation.animatedValue as Int
    }
}
