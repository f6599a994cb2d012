package app.exam.callbacks

import android.content.DialogInterface
import com.telriro.word.ui.exam.activity.ExamMainActivity
import kotlin.jvm.internal.Ref

class AnswerConfirmClickListener(
    @JvmField val activity: ExamMainActivity,
    @JvmField val answers: ArrayList<*>,
    @JvmField val allScore: Ref.FloatRef
) : DialogInterface.OnClickListener {
    /**
     * The dialog closes before submitting; the score is read from allScore at tap time, not at
     * creation.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.submitPaper(answers, allScore.element)
    }
}
