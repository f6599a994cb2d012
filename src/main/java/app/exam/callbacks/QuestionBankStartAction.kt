/*
 * Callback that, when invoked, makes the same unlockPaper call with its stored name, id and gold
 * as QuestionBankRetryAction.
 */
package app.exam.callbacks

import com.telriro.word.ui.exam.activity.ExamQuestionBankActivity

class QuestionBankStartAction(private val activity: ExamQuestionBankActivity, private val name: String, private val id: String, private val gold: Int) : () -> Unit {
    override fun invoke() {
        activity.unlockPaper(name, id, gold)
    }
}
