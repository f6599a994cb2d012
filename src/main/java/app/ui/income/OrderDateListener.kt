package app.ui.income

import app.popup.DateRangePopup
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.ui.account.activity.OrderIncomeDetailActivity
import java.util.Date

/**
 * On picking a date range, stores the range in the activity, resets the page
 * index and reloads with OPERATE.
 */
class OrderDateListener(
    private val activity: OrderIncomeDetailActivity,
) : DateRangePopup.OnRangeSelectedListener {
    override fun onRangeSelected(startDate: Date, endDate: Date) {
        // Both ends are stored as epoch milliseconds.
        activity.startTime2 = startDate.time
        activity.endTime = endDate.time
        // Paging restarts at page 1 because the date range changed.
        activity.pageIndex = 1
        activity.loadData(LoadStatus.OPERATE)
    }
}
