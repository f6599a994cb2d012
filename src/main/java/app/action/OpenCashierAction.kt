/*
 * Function object that, when invoked, opens the order cashier screen for the level list's current
 * lexiconId, always passing 3.
 */
package app.action

import com.telriro.word.ui.pay.activity.OrderCashierActivity
import com.telriro.word.ui.vocabulary.activity.BreakThroughLevelListActivity

/**
 * 打开收银台（传入当前 lexiconId 和 3）
 */
class OpenCashierAction(private val activity: BreakThroughLevelListActivity) : () -> Unit {
    override fun invoke() {
        OrderCashierActivity.startForLexicon(activity, activity.lexiconId, 3)
    }
}
