/*
 * A RecyclerView that measures as usual and then clips its measured height to an optional limit
 * read from XML; while the limit is negative, measurement is left unchanged.
 */
package com.telriro.commonlib.view.customView

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.telriro.commonlib.R

/**
 * 最大限制recyclerView
 */
class MaxLimitRecyclerView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context!!, attrs, defStyle) {

    //最大高度值
    private var maxHeight: Int = -1

    /**
     * tArray is assigned only after obtainStyledAttributes returns, so finally recycles it only
     * when it was obtained; an exception while reading is printed and maxHeight keeps whatever
     * value it had.
     */
    init {
        if (null != getContext() && null != attrs) {
            var tArray: TypedArray? = null
            try {
                val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView)
                tArray = typedArray
                if (typedArray.hasValue(R.styleable.MaxLimitRecyclerView_limit_maxHeight)) {
                    // getDimensionPixelOffset truncates the dimension to whole pixels.
                    maxHeight = typedArray.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_limit_maxHeight, -1)
                }
                if (typedArray.hasValue(R.styleable.MaxLimitRecyclerView_limit_maxWidth)) {
                    typedArray.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_limit_maxWidth, -1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                tArray?.recycle()
            }
        }
    }

    /**
     * 传入参数宽高规范
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: content measuring 800 px with a limit of 500 is set to 500 px, while content at
        // 300 px keeps 300 px. Width is always kept as measured, and a limit of -1 skips the
        // second setMeasuredDimension entirely.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var height = measuredHeight
        var width = measuredWidth

        //最大控件宽和高不为负
        if (maxHeight >= 0) {
            height = measuredHeight
            //如果计算控件高度大于最大高度
            if (measuredHeight > maxHeight) {
                height = maxHeight
            }
            //赋值
            setMeasuredDimension(width, height)
        }
    }
}
