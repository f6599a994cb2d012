/*
 * Tracks a streak of correct test answers. From the second consecutive correct answer on, it loads
 * a Lottie animation chosen by the streak length. A wrong answer, or a streak of one, hides the
 * animation view.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import utils.setVisible
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.telriro.word.R
import exam.popup.LottieResultListener

class CustomStudyTestRightAnimView(context: Context, attrs: AttributeSet?):LinearLayout(context,attrs) {

    companion object{
        const val DEFAULT_COUNT = 0
    }

    /**
     * Count of consecutive correct answers; only a wrong answer resets it to 0.
     */
    private var rightCount = DEFAULT_COUNT

    init {
        inflate(context, R.layout.layout_custom_study_test_right_anim, this)
    }

    private var viewCache = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * Example: right, right, right gives 3 and loads test_three_pair.json. A streak of 6 or more
     * uses test_more_right.json. A wrong answer resets to 0 and hides lottieView.
     */
    fun updateRightAnim(isRight: Boolean){
        if (isRight){
            rightCount += 1
        }else{
            rightCount = 0
        }
        //multiAnim
        if (rightCount>1){
            val lottieJson = when(rightCount){
                2 -> "test_two_pair.json"
                3 -> "test_three_pair.json"
                4 -> "test_four_pair.json"
                5 -> "test_five_pair.json"
                else -> "test_more_right.json"
            }
            try {
                // Loading is asynchronous, and the composition goes to LottieResultListener along
                // with this view. Exceptions thrown here are only printed, and the counter keeps
                // its new value.
                LottieCompositionFactory.fromAsset(context, lottieJson).addListener(LottieResultListener(this))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }else{
            getCachedView<LottieAnimationView>(R.id.lottieView).setVisible(false)
        }
    }
}
