/*
 * Measures how tall a TextView must be to show a given number of lines, and animates it to that
 * height. measureLineTop lays the view's text out in a StaticLayout using its paint, alignment and
 * spacing, some of them read from TextView getters through cached reflection. animateToLines turns
 * that measurement into a target height for a ValueAnimator, and LinesRestoreListener applies the
 * line limits when the animation ends. The paint and the rectangle are shared by all calls.
 */
package app.click.listener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.widget.TextView
import java.lang.reflect.Method
import java.util.Hashtable
import kotlin.jvm.JvmOverloads

/**
 * 测量文字
 */
object TextAutoFit {
    /**
     * Created on the first measure and reset after each one, so it carries no settings from one
     * call to the next.
     */
    private var workPaint: TextPaint? = null
    private val tempRect = RectF()
    /**
     * Holds only methods that were found; a name whose lookup fails is not stored and is looked up
     * again on every call.
     */
    private val methodCache = Hashtable<String, Method?>()

    /**
     * Finds a no-argument method declared on TextView itself, makes it accessible and caches it,
     * returning null when it cannot be found.
     */
    @SuppressLint("PrivateApi")
    fun getCachedMethod(methodName: String): Method? {
        var method: Method? = null
        try {
            method = methodCache[methodName]
            if (method == null) {
                method = try {
                    TextView::class.java.getDeclaredMethod(methodName)
                } catch (ignore: Exception) {
                    return null
                }
                if (method != null) {
                    method.isAccessible = true
                    methodCache[methodName] = method
                }
            }
        } catch (e: Exception) {
            method = null
        }
        return method
    }

    /**
     * Calls the named no-argument TextView method on object and returns its result, falling back
     * to defaultValue when the method is missing, throws or returns null.
     */
    fun <T> invokeOrDefault(`object`: Any?, methodName: String, defaultValue: T): T {
        var result = defaultValue
        try {
            val value = getCachedMethod(methodName)?.invoke(`object`)
            if (value != null) {
                result = value as T
            }
        } catch (ignore: Exception) {
        }
        return result
    }

    @JvmOverloads
    fun measureLineTop(
        textView: TextView,
        text: CharSequence,
        maxLines: Int = textView.maxLines
    ): Int {
        if (workPaint == null) {
            workPaint = TextPaint()
        }
        val workPaint = workPaint!!
        workPaint.set(textView.paint)
        workPaint.textSize = textView.textSize
        // horizontally scrolling text gets an effectively unbounded width
        val wantWidth: Int = if (invokeOrDefault(textView, "getHorizontallyScrolling", false)) {
            1048576
        } else {
            textView.measuredWidth - textView.totalPaddingLeft - textView.totalPaddingRight
        }
        val wantHeight = textView.height - textView.compoundPaddingBottom - textView.compoundPaddingTop

        val lineTop: Int
        // Without a positive width and height nothing can be measured, so -1 is returned and
        // callers treat it as no result.
        if (wantWidth > 0 && wantHeight > 0) {
            val rectF = tempRect
            rectF.setEmpty()
            rectF.right = wantWidth.toFloat()
            rectF.bottom = 1048576f

            val layoutAlignment = invokeOrDefault(textView, "getLayoutAlignment", Layout.Alignment.ALIGN_NORMAL)
            val width = Math.round(rectF.right)
            val layout: StaticLayout
            // The API 23 builder also takes break strategy, hyphenation and text direction, which
            // the older constructor lacks.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                val textDirectionHeuristic = invokeOrDefault(
                    textView,
                    "getTextDirectionHeuristic",
                    TextDirectionHeuristics.FIRSTSTRONG_LTR
                )
                val builder = StaticLayout.Builder.obtain(text, 0, text.length, workPaint, width)
                layout = builder
                    .setAlignment(layoutAlignment)
                    .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                    .setIncludePad(textView.includeFontPadding)
                    .setBreakStrategy(textView.breakStrategy)
                    .setHyphenationFrequency(textView.hyphenationFrequency)
                    .setMaxLines(Integer.MAX_VALUE)
                    .setTextDirection(textDirectionHeuristic)
                    .build()
            } else {
                layout = StaticLayout(
                    text,
                    workPaint,
                    width,
                    layoutAlignment,
                    textView.lineSpacingMultiplier,
                    textView.lineSpacingExtra,
                    textView.includeFontPadding
                )
            }

            lineTop = layout.getLineTop(Math.min(layout.lineCount, maxLines))
        } else {
            lineTop = -1
        }

        workPaint.reset()
        return lineTop
    }

    /**
     * Runs at animation end, so the view keeps its old limits while its height changes; it then
     * takes the new max and restores the saved min.
     */
    class LinesRestoreListener(
        private val textView: TextView,
        private val minLines: Int,
        private val maxLines: Int
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            textView.minLines = minLines
            textView.maxLines = maxLines
        }
    }

    /**
     * Returns the running animator, or null when the height already matches or cannot be measured;
     * in both null cases maxLines is applied at once.
     */
    public fun animateToLines(textView: TextView, maxLines: Int): ValueAnimator? {
        val startInt = textView.height


        measureLineTop(textView, textView.text.toString(), textView.maxLines)

        var text = textView.text
        val lineTop = measureLineTop(textView, text, maxLines)

        if (lineTop < 0) {
            textView.maxLines = maxLines
            return null
        }

        val oldMinLines = textView.minLines
        val endInt = lineTop + textView.compoundPaddingBottom + textView.compoundPaddingTop
        val resetMinLines = LinesRestoreListener(textView, oldMinLines, maxLines)

        if (startInt != endInt) {
            val animator = ValueAnimator()
            animator.setIntValues(startInt, endInt)
            // The duration is 0.3 ms per pixel of change, clamped to 100–600 ms: 200 px gives 60,
            // raised to 100; 1000 px gives 300; 3000 px gives 900, capped at 600.
            animator.duration = Math.max(100L, Math.min((Math.abs(endInt - startInt) * 1f / 1000 * 300).toLong(), 600L))
            animator.addUpdateListener(AnimationUpdateListener(textView))
            animator.addListener(resetMinLines)
            animator.start()

            return animator
        }

        textView.maxLines = maxLines
        return null
    }
}
