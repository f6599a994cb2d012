/*
 * Callback that, when invoked, runs the units activity's goToPay flow.
 */
package app.exam.callbacks

import com.telriro.word.ui.exam.activity.ListenBookUnitsActivity

class ListenBookRefreshAction(private val activity: ListenBookUnitsActivity) : () -> Unit {
    override fun invoke() {
        activity.goToPay()
    }
}
