package anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** When the slide-out ends the view is gone and may be slid out again (its tag flag is cleared). */
class HideViewOnAnimationEnd(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        view.tag = false
    }
}
