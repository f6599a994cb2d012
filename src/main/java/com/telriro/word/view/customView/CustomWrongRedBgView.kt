/*
 * Keeps a red edge layout hidden until playAnimation shows it, fades it in and back out once, and
 * hides it again.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import com.telriro.word.R

/** A red screen edge that flashes once after a wrong answer. */
class CustomWrongRedBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.custom_wrong_red_bg_view, this)
        // Hidden from the start, so the red edge only appears during playAnimation.
        visibility = GONE
    }

    /**
     * The fade in takes 200 ms and one reversed repeat fades it out over another 200 ms, about 400
     * ms in all; onAnimationEnd then hides the view.
     */
    fun playAnimation() {
        visibility = VISIBLE
        startAnimation(AlphaAnimation(0f, 1f).apply {
            duration = 200L
            repeatCount = 1
            repeatMode = Animation.REVERSE
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) { visibility = GONE }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
        })
    }
}
