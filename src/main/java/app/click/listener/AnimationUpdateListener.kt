/*
 * Drives a view property from an integer ValueAnimator. The public constructor picks a type code
 * and a target, and onAnimationUpdate switches on that code every frame. The animator must produce
 * Int values, because each branch casts animatedValue to Int.
 */
package app.click.listener

import android.animation.ValueAnimator
import android.widget.ProgressBar
import android.widget.TextView
import com.telriro.word.R
import com.telriro.word.ui.vocabulary.activity.VocabularyBreakThroughActivity

/**
 * A unified ValueAnimator.AnimatorUpdateListener handler.
 */
class AnimationUpdateListener private constructor(
    private val type: Int,
    private val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    // Type 0: TextView height animation
    constructor(textView: TextView) : this(0, textView)

    // Type 1: VocabularyBreakThrough progress animation
    constructor(activity: VocabularyBreakThroughActivity) : this(1, activity)

    /**
     * Type 0 sets the text view's pixel height. Any other type looks up the progress bar by id on
     * every frame and sets its progress to the current value.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val textView = target as TextView
                textView.height = animator.animatedValue as Int
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val activity = target as VocabularyBreakThroughActivity
                val progressbar = activity.findViewById<ProgressBar>(R.id.pb_progress)
                progressbar.progress = animator.animatedValue as Int
            }
        }
    }
}
