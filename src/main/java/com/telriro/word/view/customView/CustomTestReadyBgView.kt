package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.telriro.word.R

/** The background that pulses behind the test's ready countdown (its animation is run by the countdown). */
class CustomTestReadyBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.custom_test_ready_bg_view, this)
    }
}
