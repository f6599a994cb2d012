/*
 * Restarts an animation on the target view each time it runs, so it can be posted with a delay;
 * the resource's own duration is replaced by durationMs.
 */
package word.listeners

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

class DelayedAnimationRunnable(
    val target: View,
    val context: Context,
    val durationMs: Long
) : Runnable {

    override fun run() {
        // Stops any animation still on the view so the new one starts from its beginning.
        target.clearAnimation()

        // 动画资源 id
        val loadAnimation = AnimationUtils.loadAnimation(context, 2130772004)
            .apply {
                duration = durationMs
            }

        target.startAnimation(loadAnimation)
    }
}
