package com.telriro.commonlib.base.listener

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/** Reports an AppBarLayout reaching expanded, collapsed or in-between, once per change of state, and every offset. */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    enum class State { EXPANDED, COLLAPSED, IDLE }

    private var current = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        onScrolled(abs(verticalOffset), appBarLayout.totalScrollRange)
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != current) {
            current = state
            onStateChanged(appBarLayout, state, verticalOffset)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int)

    /** Every offset: how far the bar is scrolled out of its [range]. */
    abstract fun onScrolled(offset: Int, range: Int)
}
