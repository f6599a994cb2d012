/*
 * Ties the ready background view's visibility to an animation: shown when it starts and hidden
 * again when it ends.
 */
package word.listeners

import android.view.animation.Animation
import utils.ViewUtils
import com.telriro.word.view.customView.CustomTestReadyBgView

class ReadyBgAnimationListener(val readyBgView: CustomTestReadyBgView) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        ViewUtils.setVisible(readyBgView, true)
    }

    override fun onAnimationEnd(animation: Animation?) {
        // Hiding here means the view is visible only while the animation plays.
        ViewUtils.setVisible(readyBgView, false)
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // 不需要实现
    }
}
