/*
 * Supplies one 400 ms decelerating translationX animator that slides an item in from the left.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

/**
 * 从左侧滑入动画策略
 */
class SlideInAnimation : BaseAnimation {
    override fun animators(view: View): Array<Animator> {
        // The start offset is the root view's width, so on a 1080-pixel-wide root the item starts
        // at -1080 and settles at 0.
        val screenWidth = view.rootView.width.toFloat()
        return arrayOf(
            ObjectAnimator.ofFloat(view, "translationX", -screenWidth, 0f).apply {
                duration = 400
                interpolator = DecelerateInterpolator(1.8f)
            }
        )
    }
}
