/*
 * Callback that stores a paper name, id and gold amount and passes them to unlockPaper when
 * invoked.
 */
package app.exam.callbacks

import com.telriro.word.ui.exam.activity.ExamQuestionBankActivity

class QuestionBankRetryAction(private val activity: ExamQuestionBankActivity, private val name: String, private val id: String, private val gold: Int) : () -> Unit {
    override fun invoke() {
        activity.unlockPaper(name, id, gold)
    }
}
