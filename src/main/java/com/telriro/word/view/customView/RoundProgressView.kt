/*
 * Circular progress indicator. It draws an arc whose sweep is progress out of max, starting at the
 * top, plus a small square near the middle, both stroked with one paint. Each constructor stores
 * the context and calls setRoundProgressAttributes, which reads progress, max and color from XML
 * and builds the paint. setColor and setMax only change state. setProgress also invalidates, so
 * the view redraws.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.telriro.word.R
import action.dpToPx

class RoundProgressView : View {
    private var paint: Paint? = null
    private var strokeWidth = 1
    private var color = resources.getColor(R.color.black)
    private var progress = 100
    private var max = 100
    private lateinit var mContext: Context

    /**
     * onDraw needs the paint that setRoundProgressAttributes creates, and every constructor
     * calls it.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        setRoundProgressAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        setRoundProgressAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context
        setRoundProgressAttributes(attrs)
    }

    private fun setRoundProgressAttributes(attrs: AttributeSet?) {
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.RoundProgressView)
        // Progress defaults to 0 and max to 100. The color falls back to the black set in the
        // field initializer.
        this.progress = typedArray.getInt(2, 0)
        this.max = typedArray.getInt(1, 100)
        this.color = typedArray.getColor(0, this.color)
        typedArray.recycle()
        // The stroke width is always 3dp, whatever the XML says.
        this.strokeWidth = 3.dpToPx()
        val paint = Paint()
        this.paint = paint
        paint!!.color = color
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // d1 is half of the smaller side, the largest radius that fits.
        val d1: Int = if (width / 2 <= height / 2) width / 2 else height / 2
        val d2 = d1 - this.strokeWidth
        val rectF =
            RectF(strokeWidth.toFloat(), strokeWidth.toFloat(), (width - strokeWidth).toFloat(), (height - strokeWidth).toFloat())
        paint!!.style = Paint.Style.STROKE
        // No arc is drawn when progress exceeds max or max is 0, which also avoids dividing by
        // zero.
        if (progress <= max && max != 0) {
            // Integer math runs before toFloat: 25 of 100 gives 90 degrees, and 1 of 7 gives 51.
            // The 270-degree start is the top of the circle.
            val f = (progress * 360 / max).toFloat()
            canvas.drawArc(rectF, 270.0f, f, false, paint!!)
        }
        paint!!.style = Paint.Style.STROKE
        // With a 100px square view and a 9px stroke: d1 = 50, d2 = 41, and (41 - 18) / 3 ≈ 7.67.
        // So f1 = f2 ≈ 57.67 and f3 ≈ 42.33, a square about 15px wide near the center.
        val f1 = width / 2 + (d2 - strokeWidth * 2) / 3.0f
        val f2 = width / 2 + (d2 - strokeWidth * 2) / 3.0f
        val f3 = d2 + strokeWidth - (d2 - strokeWidth * 2) / 3.0f
        canvas.drawRect(f3, f3, f1, f2, paint!!)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Updates both the field and the live paint, but the change shows only at the next redraw.
     */
    fun setColor(i: Int) {
        color = i
        paint?.color = i
    }

    fun setMax(i: Int) {
        // Does not invalidate, so the new max takes effect at the next draw.
        max = i
    }

    @Synchronized
    fun setProgress(i: Int) {
        progress = i
        invalidate()
    }
}
