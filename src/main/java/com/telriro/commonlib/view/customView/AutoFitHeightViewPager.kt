package com.telriro.commonlib.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager as tall as the page it shows; [updateHeight] fits it to another page.
 */
class AutoFitHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    private var page: View? = null

    /** Fits the height to the page at [position]. */
    fun updateHeight(position: Int) {
        val adapter = adapter ?: return
        adapter.startUpdate(this)
        val item = adapter.instantiateItem(this, position)
        adapter.finishUpdate(this)
        page = (item as? Fragment)?.view ?: item as? View
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val page = page
        if (page == null || page.parent !== this) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(page.measuredHeight, MeasureSpec.EXACTLY))
    }
}
