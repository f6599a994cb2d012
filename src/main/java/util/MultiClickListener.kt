package util

import android.view.View

/**
 * Counts taps that follow each other within 500 ms; every tap reports its count, and the [count]-th one also calls
 * [onMultiClick] and starts the count again.
 */
abstract class MultiClickListener(private val count: Int) : View.OnClickListener {
    private var taps = 0
    private var lastTap = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        taps = if (now - lastTap <= 500L) taps + 1 else 1
        lastTap = now
        onClickCount(v, taps)
        if (taps >= count) {
            taps = 0
            onMultiClick(v)
        }
    }

    abstract fun onMultiClick(v: View)

    abstract fun onClickCount(v: View, count: Int)
}
