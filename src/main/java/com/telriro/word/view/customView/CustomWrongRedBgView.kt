package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import com.telriro.word.R
import utils.ViewUtils

/** A red wash over the screen after a wrong answer: [startAnim] fades it in and out once, then hides it. */
class CustomWrongRedBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.custom_wrong_red_bg_view, this)
    }

    fun startAnim() {
        ViewUtils.setVisible(this, true)
        startAnimation(AlphaAnimation(0f, 1f).apply {
            duration = 300L
            repeatCount = 1
            repeatMode = Animation.REVERSE
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) = Unit
                override fun onAnimationRepeat(animation: Animation?) = Unit
                override fun onAnimationEnd(animation: Animation?) = ViewUtils.setVisible(this@CustomWrongRedBgView, false)
            })
        })
    }
}
