/*
 * Function object that, when invoked, calls GrammarTotalActivity.onUnlockClick with the activity
 * it holds.
 */
package grammar

import com.telriro.word.ui.grammar.activity.GrammarTotalActivity

internal class CloseTotalAction(
    private val activity: GrammarTotalActivity
) : () -> Unit {
    override fun invoke() {
        GrammarTotalActivity.onUnlockClick(activity)
    }
}
