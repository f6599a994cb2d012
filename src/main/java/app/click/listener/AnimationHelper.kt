/*
 * Plays the enter or exit animations on a top view, a dialog view and an optional right view
 * together. toggleViews chooses the set from show; after an exit it also posts an
 * AnimationRunnable on the main handler, which plays the enter set on the same views again.
 */
package app.click.listener

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ThreadUtils
import com.telriro.commonlib.R

object AnimationHelper {
    fun toggleViews(
        context: Context,
        show: Boolean,
        topView: View?,
        dialogView: View?,
        duration: Long = 300L,
        rightView: View? = null,
    ) {
        // Both views are required; a null rightView only skips its own animation.
        if (topView == null || dialogView == null) return
        topView.clearAnimation()
        dialogView.clearAnimation()
        if (show) {
            ViewAnimations.playAnimation(context, R.anim.dialog_enter, duration, dialogView)
            ViewAnimations.playAnimation(context, R.anim.anim_top_enter, duration, topView)
            rightView?.let {
                ViewAnimations.playAnimation(context, R.anim.dialog_right_enter, duration, rightView)
            }
        } else {
            ViewAnimations.playAnimation(context, R.anim.dialog_exit, duration, dialogView)
            ViewAnimations.playAnimation(context, R.anim.anim_top_exit, duration, topView)
            rightView?.let {
                ViewAnimations.playAnimation(context, R.anim.dialog_right_exit, duration, rightView)
            }


            // The delay is a fixed 300 ms whatever duration is, so it matches only the default
            // duration of 300.
            ThreadUtils.getMainHandler().postDelayed(
                AnimationRunnable(topView,dialogView,context,duration,rightView)

         , 300L)
        }
    }
}
