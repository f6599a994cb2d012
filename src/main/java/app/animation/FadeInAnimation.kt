package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 淡入动画策略
 */
class FadeInAnimation(val startAlpha: Float = 0f) : b_2 {
    /**
     * Goes from startAlpha to fully opaque over 300 ms at constant speed. The default starts fully
     * transparent.
     */
    override fun a(view: View): Array<Animator> {
        return arrayOf(
            ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
                duration = 300
                interpolator = LinearInterpolator()
            }
        )
    }
}
