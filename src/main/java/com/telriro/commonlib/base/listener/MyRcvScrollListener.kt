package com.telriro.commonlib.base.listener

import androidx.recyclerview.widget.RecyclerView

/** Tells [callback] which way the list moves: up (towards its top) or down. */
class MyRcvScrollListener(private val callback: ScrollCallback) : RecyclerView.OnScrollListener() {
    interface ScrollCallback {
        fun onScroll(isUp: Boolean)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) callback.onScroll(dy < 0)
    }
}
