package com.telriro.commonlib.base.listener

import androidx.recyclerview.widget.RecyclerView

/** Tells [callback] which way a list is being scrolled: up (content moving up, dy > 0) or down. */
class MyRcvScrollListener(private val callback: ScrollCallback) : RecyclerView.OnScrollListener() {
    interface ScrollCallback {
        fun onScroll(scrollUp: Boolean)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) callback.onScroll(dy > 0)
    }
}
