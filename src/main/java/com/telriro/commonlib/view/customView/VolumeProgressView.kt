/*
 * Draws a level meter as single-colour bars that grow in one of four directions. The view is split
 * along the growth axis into ten equal slots, and the volume says how many of them get a bar.
 * setVolume stores the level and requests a redraw. setOrientation and setColor only change how
 * the next draw looks. Sizes are re-read from the measured size on every draw.
 */
package com.telriro.commonlib.view.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.telriro.commonlib.R

class VolumeProgressView : View {
    private var measuredHeight = 0
    private var measuredWidth  = 0
    /**
     * The default 0x04 grows from bottom to top.
     */
    private var orientation    = 0x04
    private lateinit var paint: Paint
    private var volume = 0
    private var color  = 0

    constructor(context: Context) : super(context) {
        setRoundProgressAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setRoundProgressAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setRoundProgressAttributes(attrs)
    }

    /**
     * Kotlin runs init before each constructor body, so color already holds mainColor when
     * setRoundProgressAttributes builds the paint.
     */
    init {
        color = resources.getColor(R.color.mainColor)
    }

    private fun setRoundProgressAttributes(attrs: AttributeSet?) {
        paint = Paint()
        paint.color = color
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        measuredHeight = getMeasuredHeight()
        measuredWidth = getMeasuredWidth()

        // Zero or negative volume draws nothing, and so does an orientation outside 0x01 to 0x04.
        if (volume >= 1) {
            for (i in 1..volume ) {
                when (orientation) {
                    0x01 -> {
                        // Horizontal bars take the right third of their slot. A width of 300 gives
                        // slots of 30 and bars 10 wide, so bar 1 spans 20 to 30. Integer division
                        // drops remainders, which leaves any leftover pixels empty.
                        var layoutWidth = measuredWidth / MAX_VOLUME_LEVEL
                        var rectLineWidth = layoutWidth / 3

                        canvas.drawRect(
                            (layoutWidth * i - rectLineWidth).toFloat(), 0f,
                            (layoutWidth * i).toFloat(), measuredHeight.toFloat(), paint
                        )
                    }

                    0x02 -> {
                        // Vertical bars take the lower half of their slot. A height of 200 gives
                        // slots of 20, so bar 1 spans 10 to 20.
                        var layoutWidth = measuredHeight / MAX_VOLUME_LEVEL
                        var rectLineWidth = layoutWidth / 2

                        canvas.drawRect(
                            0f, (layoutWidth * i - rectLineWidth).toFloat(),
                            measuredWidth.toFloat(), (layoutWidth * i).toFloat(),
                            paint
                        )
                    }

                    0x03 -> {
                        // Mirrors 0x01 measured from the right edge; a width of 300 puts bar 1
                        // from 270 to 280.
                        var layoutWidth = measuredWidth / MAX_VOLUME_LEVEL
                        var rectLineWidth = layoutWidth / 3

                        canvas.drawRect(
                            (measuredWidth - (layoutWidth * i)).toFloat(), 0f,
                            (measuredWidth - (layoutWidth * i - rectLineWidth)).toFloat(),
                            measuredHeight.toFloat(), paint
                        )
                    }

                    0x04 -> {
                        // Measured from the bottom edge, each bar takes the upper half of its
                        // slot; a height of 200 puts bar 1 from 180 to 190.
                        var layoutWidth = measuredHeight / MAX_VOLUME_LEVEL
                        var rectLineWidth = layoutWidth / 2
                        canvas.drawRect(
                            0f,
                            (measuredHeight - layoutWidth * i).toFloat(),
                            measuredWidth.toFloat(),
                            (measuredHeight - layoutWidth * i + rectLineWidth).toFloat(),
                            paint
                        )
                    }
                }

            }
        }
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = widthMeasureSpec
        measuredHeight = heightMeasureSpec
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        measuredWidth = w
        measuredHeight = h
    }

    public fun setColor(colorRes: Int) {
        // The value goes straight onto the paint, so it must be a resolved colour integer rather
        // than a resource id. Nothing is invalidated here, so it appears on the next redraw.
        this.color = colorRes
        paint.color = colorRes
    }

    /**
     * 0x4 : bottom to top
     * 0x3 : right to left
     * 0x2 : top to bottom
     * 0x1 : left to right
     * */
    public fun setOrientation(orientation: Int) {
        // Takes effect on the next draw only, since no redraw is requested here.
        this.orientation = orientation
    }

    /**
     * 1 ~ 10
     */
    @Synchronized
    fun setVolume(level: Int) {
        this.volume = level
        invalidate()
    }

    companion object {
        private const val MAX_VOLUME_LEVEL = 10
    }
}
