/*
 * Ignores the received string and asks the exam activity to show its submit dialog with true.
 */
package app.exam.callbacks

import app.dialog.listener.OnStringCallback
import com.telriro.word.ui.exam.activity.ExamMainActivity

class ExamReadyListener(
    @JvmField val activity: ExamMainActivity
) : OnStringCallback {
    override fun onString(s: String?) {
        activity.showSubmitDialog(true)
    }
}
