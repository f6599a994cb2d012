/*
 * Plays the enter animations on views captured at construction, the same set
 * AnimationHelper.toggleViews uses for show; AnimationHelper posts one after playing the exit set.
 */
package app.click.listener

import android.content.Context
import android.view.View
import com.telriro.commonlib.R

class AnimationRunnable(val topView: View,val dialogView: View,val context: Context,val duration: Long,val rightView: View?):
    Runnable {
    override fun run() {

                        // Clearing first stops any exit animation still running before the enter
                        // set starts.
                        topView.clearAnimation()
                        dialogView.clearAnimation()
                        ViewAnimations.playAnimation(context, R.anim.dialog_enter, duration, dialogView)
                        ViewAnimations.playAnimation(context, R.anim.anim_top_enter, duration, topView)
                        rightView?.let {
                            ViewAnimations.playAnimation(context, R.anim.dialog_right_enter, duration, it)
                        }
                    }
}
