package com.telriro.commonlib.view.customView

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import kotlin.math.ceil

//RecyclerView布局滑动扩展类
class MyLinearSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    /*
     * Calculates the horizontal scroll amount necessary to make the target view horizontally center
     * in the parent RecyclerView.
     */
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        // Box centre minus view centre, with integer division. For example, box 0..1000 and view
        // 100..300 give 500 - 200 = 300. snapPreference is not read, so targets are centred.
        return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
    }

    /*
     * Snaps the target view to the top of the parent RecyclerView.
     */
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel, which works out to 12 ms per inch. At 480 dpi that is 0.025 ms
        // per pixel.
        return 12f / displayMetrics.densityDpi
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
        // A fixed 0.03 ms per pixel, rounded up, independent of density. For example, 1000 px
        // takes 30 ms.
        return ceil((Math.abs(dx) * 0.03f).toDouble()).toInt()
    }
}
