/*
 * Callback that, when invoked, passes its stored lexicon name and id to onLexiconClick.
 */
package app.exam.callbacks

import com.telriro.word.ui.exam.activity.ExamQuestionBankActivity

class QuestionBankLoadAction(private val activity: ExamQuestionBankActivity, private val name: String, private val id: String) : () -> Unit {
    override fun invoke() {
        activity.onLexiconClick(name, id)
    }
}
