package com.telriro.commonlib.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** A ViewPager as tall as its current page: [updateHeight] re-measures for the page at a position. */
class AutoFitHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var current = 0

    fun updateHeight(position: Int) {
        current = position
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = heightMeasureSpec
        val page = pageAt(current)
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            spec = MeasureSpec.makeMeasureSpec(page.measuredHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, spec)
    }

    /** The child view showing the page at [position] (pages are laid out at multiples of the pager width). */
    private fun pageAt(position: Int): View? {
        val adapter = adapter ?: return null
        if (position !in 0 until adapter.count) return null
        return (0 until childCount).map { getChildAt(it) }.firstOrNull { it.left == position * width } ?: getChildAt(0)
    }
}
