/*
 * Reserves the text's width plus the radius on each side, paints a rounded box over that width and
 * the line's full top-to-bottom height, then draws the text inset by the radius.
 */
package style

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/** Draws its text in [textColor] on a rounded rectangle of [backgroundColor] with corner [radius] px (a label). */
class RoundedBackgroundSpan(private val textColor: Int, private val backgroundColor: Int, private val radius: Int) :
    ReplacementSpan() {
    /**
     * Text 40 px wide with radius 8 takes 56 px.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paint.measureText(text, start, end) + radius * 2).toInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val color = paint.color
        paint.color = backgroundColor
        canvas.drawRoundRect(RectF(x, top.toFloat(), x + getSize(paint, text, start, end, null), bottom.toFloat()),
            radius.toFloat(), radius.toFloat(), paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + radius, y.toFloat(), paint)
        // Restoring the paint's own colour keeps text drawn after this span from taking on
        // textColor.
        paint.color = color
    }
}
