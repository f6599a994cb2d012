/*
 * Receives a loaded Lottie composition and plays it on the target chosen by the constructor: the
 * exam activity's layered animation view or the animations of one of two award popups. A null
 * result leaves every target untouched.
 */
package app.exam.callbacks

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import utils.ViewUtils
import com.airbnb.lottie.LottieAnimationView
import com.telriro.word.R
import com.telriro.word.ui.exam.activity.ExamMainActivity
import com.telriro.word.ui.exam.popupWind.PassThroughAwardPopupWind

class LottieResultCallback private constructor(
    @JvmField val type: Int,
    @JvmField val target: Any
) : LottieListener<LottieComposition> {

    constructor(activity: ExamMainActivity) : this(0, activity)

    /**
     * Code 1 has no case of its own and is handled by the else branch.
     */
    constructor(popup: PassThroughAwardPopupWind) : this(1, popup)

    /** The vocabulary challenge's award popup: both cover effects play the loaded composition. */
    constructor(popup: com.telriro.word.ui.vocabulary.popupWind.PassThroughAwardPopupWind) : this(2, popup)

    override fun onResult(result: LottieComposition?) {
        when (type) {
            0 -> {
                val activity = target as ExamMainActivity
                val answer = result
                if (answer != null) {
                    val lottieView = activity.findCachedViewById(R.id.lottie_layer_name) as LottieAnimationView
                    // The view is made visible, the running animation is cancelled and the new
                    // composition is set. Playback then starts from frame 1 rather than frame 0.
                    ViewUtils.setVisible(lottieView, true)
                    (activity.findCachedViewById(R.id.lottie_layer_name) as LottieAnimationView).cancelAnimation()
                    (activity.findCachedViewById(R.id.lottie_layer_name) as LottieAnimationView).setComposition(answer)
                    (activity.findCachedViewById(R.id.lottie_layer_name) as LottieAnimationView).setFrame(1)
                    (activity.findCachedViewById(R.id.lottie_layer_name) as LottieAnimationView).playAnimation()
                }
            }
            2 -> {
                val popup = target as com.telriro.word.ui.vocabulary.popupWind.PassThroughAwardPopupWind
                if (result != null) {
                    // A null cover or coverTwo is skipped by the safe call, so the other view
                    // still plays.
                    popup.cover?.apply { cancelAnimation(); setComposition(result); playAnimation() }
                    popup.coverTwo?.apply { cancelAnimation(); setComposition(result); playAnimation() }
                }
            }
            else -> {
                val popup = target as PassThroughAwardPopupWind
                val composition = result
                if (composition != null) {
                    // The success and fail views receive the same composition, and both are set
                    // before either one starts playing.
                    popup.successAnimation?.cancelAnimation()
                    popup.successAnimation?.setComposition(composition)
                    popup.failAnimation?.cancelAnimation()
                    popup.failAnimation?.setComposition(composition)
                    popup.successAnimation?.playAnimation()
                    popup.failAnimation?.playAnimation()
                }
            }
        }
    }
}
