package app.exam.callbacks

import com.telriro.word.ui.exam.activity.CourseUnitListActivity

/**
 * An action that opens the cashier for the given course unit list when invoked.
 */
class CourseUnitRefreshAction(
    @JvmField val activity: CourseUnitListActivity
) : () -> Unit {
    override fun invoke() {
        activity.openCashier()
    }
}
