/*
 * Acts as a Lottie load listener: a null result leaves the view as it is; otherwise any running
 * animation is stopped before the new composition is set and played.
 */
package syllable.study

import utils.ViewUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import com.blankj.utilcode.util.LogUtils

/** Plays a loaded composition; [kind] 0 also shows the view and starts from frame 1. */
class LottieResultCallback(private val lottieView: LottieAnimationView, private val kind: Int) : LottieListener<LottieComposition> {
    override fun onResult(value: LottieComposition?) {
        when (kind) {
            0 -> {
                val b = lottieView; val result = value as LottieComposition? ?: return
                LogUtils.d("播放动画")
                ViewUtils.setVisible(b, true)
                // setFrame comes after setComposition so playback of the new composition begins at
                // frame 1.
                b.cancelAnimation(); b.setComposition(result); b.setFrame(1); b.playAnimation()
            }
            else -> {
                val b = lottieView; val result = value as LottieComposition? ?: return
                b.cancelAnimation(); b.setComposition(result); b.playAnimation()
            }
        }
    }
}
