/*
 * Drives a countdown view from an RxJava stream: each emitted value becomes a sweep angle and
 * triggers a redraw. Completion makes the view clickable again. When the view's finished flag is
 * set, completion also records an entry for the current question, runs the right-anim view's
 * update with false and advances the test fragment. onSubscribe stores the subscription on the
 * view and sets that flag, so it must run before onComplete.
 */
package com.telriro.commonlib.view.customView

import callback.CountDownCallback
import io.reactivex.Observer
import com.telriro.word.R
import com.telriro.word.ui.wordBook.fragment.WordBookTestFragment
import com.telriro.word.view.customView.CustomStudyItemView
import com.telriro.word.view.customView.CustomStudyTestRightAnimView
import io.reactivex.disposables.Disposable
import utils.MapUtils

class CountDownListener(val view: CountDownView) : Observer<Any> {

    override fun onError(e: Throwable) {
    }

    override fun onSubscribe(s: Disposable) {
        view.disposable = s
        view.finished = true
    }

    override fun onNext(millisecond: Any) {
        millisecond as Long
        // The angle is linear in the value: 250 becomes 250/5/100*360 = 180, and 500 gives a full
        // 360.
        val angle = millisecond * 1f / 5f / 100f * 360f
        view.sweepAngle = angle
        view.invalidate()
    }

    override fun onComplete() {
        view.isClickable = true
        view.countDownListener?.let {
            val finished = view.finished
            // Both casts throw ClassCastException if the listener is not a CountDownCallback or
            // its adapter is not a WordBookTestFragment.
            val fragment = (it as CountDownCallback).adapter as WordBookTestFragment
            if (finished) {
                (fragment.findCachedView(R.id.answer_list) as CustomStudyItemView?)?.let { studyView ->
                    val list = studyView.selectedList

                    // The entry copies wordId and word of the current question from answerList,
                    // defaulting to empty strings, adds the view's display mode and a rightIden of
                    // 1, and is appended to the selected list.
                    HashMap<String, Any>().apply {
                        put("wordId", MapUtils.getValue(studyView.answerList[studyView.currentIndex], "wordId", ""))
                        put("word",   MapUtils.getValue(studyView.answerList[studyView.currentIndex], "word", ""))
                        put("studyModel", studyView.displayMode)
                        put("rightIden",  1)
                    }.also { answerList->
                        list.add(answerList)
                    }
                }

                val rightAnimView = fragment.findCachedView(R.id.right_anim_view) as CustomStudyTestRightAnimView
                rightAnimView.updateRightAnim(false)

                fragment.advanceQuestion()
            }
        }
    }
}
