/*
 * Clips its children to a rounded rectangle or a circle, then draws an optional stroke along the
 * same path. The styled attributes are read once at construction. onSizeChanged rebuilds the path
 * from the new size. dispatchDraw clips to that path for the children, then strokes it outside the
 * clip.
 */
package com.telriro.commonlib.view.customView.rc_relativeLayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.telriro.commonlib.R

/**
 * A RelativeLayout clipped to rounded corners (round_corner, or one per corner) or to a circle (round_as_circle),
 * with an optional stroke (stroke_width, stroke_color) along the edge.
 */
class RCRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    /**
     * Holds an x and y radius for each corner, in the order top-left, top-right, bottom-right,
     * bottom-left, as addRoundRect expects.
     */
    private val radii = FloatArray(8)
    private val asCircle: Boolean
    private val strokeWidth: Int
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val clip = Path()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RCRelativeLayout)
        val all = a.getDimensionPixelSize(R.styleable.RCRelativeLayout_round_corner, 0).toFloat()
        val corners = intArrayOf(R.styleable.RCRelativeLayout_round_corner_top_left, R.styleable.RCRelativeLayout_round_corner_top_right,
            R.styleable.RCRelativeLayout_round_corner_bottom_right, R.styleable.RCRelativeLayout_round_corner_bottom_left)
        // Each corner falls back to round_corner. For example, round_corner 8px with top_left 16px
        // gives [16,16,8,8,8,8,8,8].
        corners.forEachIndexed { i, attr -> radii[2 * i] = a.getDimensionPixelSize(attr, all.toInt()).toFloat(); radii[2 * i + 1] = radii[2 * i] }
        asCircle = a.getBoolean(R.styleable.RCRelativeLayout_round_as_circle, false)
        strokeWidth = a.getDimensionPixelSize(R.styleable.RCRelativeLayout_stroke_width, 0)
        strokePaint.color = a.getColor(R.styleable.RCRelativeLayout_stroke_color, 0)
        a.recycle()
        setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Resetting first keeps the previous shape from staying in the path after a resize.
        clip.reset()
        val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        // The circle is centred, with a radius of half the shorter side. A 200×100 view gets
        // radius 50 at (100,50).
        if (asCircle) clip.addCircle(w / 2f, h / 2f, minOf(w, h) / 2f, Path.Direction.CW)
        else clip.addRoundRect(rect, radii, Path.Direction.CW)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Restoring before the stroke means the stroke is drawn without the clip.
        val save = canvas.save()
        canvas.clipPath(clip)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
        if (strokeWidth > 0) {
            // On the rounded rectangle the path lies on the view's edge, where the outer half of
            // the line is not drawn. Doubling the width leaves strokeWidth pixels visible inside.
            strokePaint.strokeWidth = strokeWidth * 2f
            canvas.drawPath(clip, strokePaint)
        }
    }
}
