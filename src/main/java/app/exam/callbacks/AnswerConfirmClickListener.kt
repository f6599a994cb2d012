/*
 * Dialog button handler that ignores which button was pressed and passes the stored answers and
 * total score to the exam activity's paper submission.
 */
package app.exam.callbacks

import android.content.DialogInterface
import com.telriro.word.ui.exam.activity.ExamMainActivity

class AnswerConfirmClickListener(
    @JvmField val activity: ExamMainActivity,
    @JvmField val answers: ArrayList<HashMap<String, Any>>,
    @JvmField val allScore: Float
) : DialogInterface.OnClickListener {
    /**
     * The dialog closes before submitting.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.submitPaper(answers, allScore)
    }
}
