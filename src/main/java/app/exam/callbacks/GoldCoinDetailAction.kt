/*
 * Zero-argument callback that, when invoked, opens the gold coin detail screen from the question
 * bank activity.
 */
package app.exam.callbacks

import com.telriro.word.ui.exam.activity.ExamQuestionBankActivity
import com.telriro.word.ui.user.activity.MyGoldCoinDetailActivity

class GoldCoinDetailAction(private val activity: ExamQuestionBankActivity) : () -> Unit {
    override fun invoke() {
        MyGoldCoinDetailActivity.start(activity)
    }
}
