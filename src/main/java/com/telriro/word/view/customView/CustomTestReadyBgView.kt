package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.telriro.word.R

/** The glow behind the test countdown; TestCountDownObserver pulses it on each tick. */
class CustomTestReadyBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.custom_test_ready_bg_view, this)
        visibility = GONE
    }
}
