/*
 * A NestedScrollView whose height is capped: the cap starts at 335 dp, can be replaced by the
 * mhsv_max_height XML attribute or setMaxHeight, and is applied on every measure pass.
 */
package com.telriro.commonlib.view.customView

import android.content.Context
import action.DimensionUtils
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import utils.MapUtils
import com.telriro.commonlib.R

class MaxHeightScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    private var maxHeight: Int = DimensionUtils.dpToPx(335)

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
            maxHeight =
                ta.getDimensionPixelSize(R.styleable.MaxHeightScrollView_mhsv_max_height, DimensionUtils.dpToPx(335))
            ta.recycle()
        }
    }

    /**
     * Takes pixels, not dp; onMeasure reads the new value on the next measure pass.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        invalidate()
    }

    /**
     * The parent's height spec is discarded and replaced with AT_MOST maxHeight, so the view wraps
     * its content up to the cap even where the parent asked for an exact or smaller height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        )
    }
}
