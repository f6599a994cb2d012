/*
 * Inflates the study-result star layout and offers playStarAnimation, which loads one of two star
 * Lottie assets for a given animation view.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.telriro.word.R
import syllable.study.LottieResultCallback

class CustomStudyResultStarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    companion object{
        const val DEFAULT_STAR = 0
    }


    var starCount = DEFAULT_STAR
    var studyTypeStr = "学习"

    init {
        inflate(context, R.layout.custom_study_result_star_view, this)
    }

    /**
     * Returns at once for a null view. Old animator listeners are removed first so earlier
     * callbacks do not fire on a reused view. empty true picks the yellow asset and false the gray
     * one. The composition loads asynchronously and is handed to LottieResultCallback with the
     * view and 1; exceptions are only printed.
     */
    fun playStarAnimation(
        lav: LottieAnimationView?,
        empty: Boolean
    ) {
        lav?:return
        try {
            lav.removeAllAnimatorListeners()
            LottieCompositionFactory.fromAsset(
                context,
                if (empty) "result_show_star_yellow.json" else "result_show_star_gray.json"
            ).addListener(LottieResultCallback(lav, 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
