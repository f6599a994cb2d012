/*
 * Lottie load listener that plays a freshly loaded composition in one of three views, picked by
 * the constructor through a kind code. A null result leaves the view untouched. For the plain
 * view, it cancels, swaps in the composition and plays. For the two custom views, it looks up
 * their LottieAnimationView by id on each call and first drops the existing animator listeners.
 */
package exam.popup

import com.airbnb.lottie.LottieAnimationView
import com.telriro.word.R
import com.telriro.word.view.customView.CustomStudyTestRightAnimView
import com.telriro.word.view.customView.CustomWordSpellView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import utils.ViewUtils

class LottieResultListener private constructor(val kind: Int, val target: Any) : LottieListener<LottieComposition> {
    constructor(lottieView: LottieAnimationView) : this(0, lottieView)

    constructor(rightAnimView: CustomStudyTestRightAnimView) : this(1, rightAnimView)

    constructor(spellView: CustomWordSpellView) : this(2, spellView)

    override fun onResult(result: LottieComposition?) {
        when (kind) {
            0 -> {
                val lottieView = target as LottieAnimationView
                result?.let {
                    lottieView.cancelAnimation()
                    lottieView.setComposition(it)
                    lottieView.playAnimation()
                }
            }

            1 -> {
                val rightAnimView = target as CustomStudyTestRightAnimView
                // Listeners from an earlier play are removed before cancelling, so cancelling the
                // old run does not notify them.
                result?.let {
                    (rightAnimView.getCachedView(R.id.lottieView) as LottieAnimationView).removeAllAnimatorListeners()
                    (rightAnimView.getCachedView(R.id.lottieView) as LottieAnimationView).cancelAnimation()
                    (rightAnimView.getCachedView(R.id.lottieView) as LottieAnimationView).setComposition(it)
                    (rightAnimView.getCachedView(R.id.lottieView) as LottieAnimationView).playAnimation()
                    val lottieView = rightAnimView.getCachedView(R.id.lottieView) as LottieAnimationView
                    // The view is made visible only after playback starts, and only for this kind.
                    ViewUtils.setVisible(lottieView, true)
                }
            }

            else -> {
                val spellView = target as CustomWordSpellView
                // Same remove, cancel, set and play sequence for the spell result view, with no
                // change to its visibility.
                result?.let {
                    (spellView.getCachedView(R.id.iv_spell_result) as LottieAnimationView).removeAllAnimatorListeners()
                    (spellView.getCachedView(R.id.iv_spell_result) as LottieAnimationView).cancelAnimation()
                    (spellView.getCachedView(R.id.iv_spell_result) as LottieAnimationView).setComposition(it)
                    (spellView.getCachedView(R.id.iv_spell_result) as LottieAnimationView).playAnimation()
                }
            }
        }

    }
}
