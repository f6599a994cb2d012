package helper

import android.app.Activity
import android.view.View

/** Brings a new question on screen: the first fades in, later ones slide in from the right edge, each part a little after the one before. */
object QuestionAnimator {
    fun play(activity: Activity, first: Boolean, question: View, options: View, questionIdView: View? = null) {
        val width = activity.window.decorView.width.toFloat()
        listOfNotNull(questionIdView, question, options).forEachIndexed { i, v ->
            if (first) v.alpha = 0f else v.translationX = width
            v.animate().alpha(1f).translationX(0f).setStartDelay(i * 100L).setDuration(400L).start()
        }
    }
}
