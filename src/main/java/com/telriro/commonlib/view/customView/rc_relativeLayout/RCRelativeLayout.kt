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
 * A RelativeLayout clipped to rounded corners (or a circle), with an optional stroke; the
 * background is clipped too when clip_background is set.
 */
class RCRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    private val radii = FloatArray(8)
    private var roundAsCircle = false
    private var clipBackground = false
    private var strokeColor = 0
    private var strokeWidth = 0
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RCRelativeLayout)
        clipBackground = a.getBoolean(R.styleable.RCRelativeLayout_clip_background, false)
        roundAsCircle = a.getBoolean(R.styleable.RCRelativeLayout_round_as_circle, false)
        val corner = a.getDimensionPixelSize(R.styleable.RCRelativeLayout_round_corner, 0)
        val corners = intArrayOf(
            R.styleable.RCRelativeLayout_round_corner_top_left, R.styleable.RCRelativeLayout_round_corner_top_right,
            R.styleable.RCRelativeLayout_round_corner_bottom_right, R.styleable.RCRelativeLayout_round_corner_bottom_left
        )
        corners.forEachIndexed { i, index ->
            val r = a.getDimensionPixelSize(index, corner).toFloat()
            radii[i * 2] = r
            radii[i * 2 + 1] = r
        }
        strokeColor = a.getColor(R.styleable.RCRelativeLayout_stroke_color, 0)
        strokeWidth = a.getDimensionPixelSize(R.styleable.RCRelativeLayout_stroke_width, 0)
        a.recycle()
        setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        if (roundAsCircle) path.addCircle(w / 2f, h / 2f, minOf(w, h) / 2f, Path.Direction.CW)
        else path.addRoundRect(rect, radii, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        if (clipBackground) canvas.clipPath(path)
        super.draw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
        if (strokeWidth > 0) {
            paint.color = strokeColor
            paint.strokeWidth = strokeWidth * 2f
            canvas.save()
            canvas.clipPath(path)
            canvas.drawPath(path, paint)
            canvas.restore()
        }
    }
}
