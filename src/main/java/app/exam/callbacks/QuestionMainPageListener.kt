/*
 * Handles an int result. A value of 1 resumes answering only when the activity needs it, and any
 * other value finishes the activity.
 */
package app.exam.callbacks

import app.dialog.listener.OnIntCallback
import com.telriro.word.ui.exam.activity.CourseUnitQuestionMainActivity

class QuestionMainPageListener(
    @JvmField val activity: CourseUnitQuestionMainActivity
) : OnIntCallback {
    override fun onInt(i: Int) {
        if (i == 1) {
            if (activity.needResume) {
                activity.resumeAnswer()
            }
        } else {
            activity.finish()
        }
    }
}
