/*
 * Popup with a date wheel limited to a window that ends today. The constructor stores the opening
 * date and the year and day offsets before calling init(), because initData reads them to build
 * the picker range. Dismissing restores the host window's alpha through PopupDismissDispatcher.
 */
package app.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import app.click.ViewClickListener
import app.listener.DispatchClickListener
import com.telriro.commonlib.R
import com.telriro.commonlib.view.customView.TimePickerCustomView
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.bigkoo.pickerview.configure.PickerOptions

class DatePickerPopup : BasePopupWindow {
    private var okView: TextView? = null
    private var cancelView: TextView? = null
    var listener: OnDateSelectListener? = null
    var timePicker: TimePickerCustomView? = null
    /**
     * Holds the opening date; selectedData falls back to it while timePicker is null.
     */
    var calendar: Calendar = Calendar.getInstance(Locale.CHINESE)
    /** The date the wheels show (the opening date until the user turns them). */
    val selectedData: Calendar get() = timePicker?.selectedCalendar ?: calendar
    private var currDate: Date
    private var yearOffset = 0
    private var dayOffset = 0

    @SuppressLint("InflateParams")
    constructor(context: Context, currDate: Date, yearOffset: Int, dayOffset: Int, listener: OnDateSelectListener?) : super(context) {
        this.currDate = currDate
        this.listener = listener
        this.yearOffset = yearOffset
        this.dayOffset = dayOffset
        calendar.time = this.currDate
        init()
    }

    /**
     * The range runs from today minus yearOffset years and dayOffset days up to today, with
     * currDate preselected; for example, offsets 1 and 0 allow exactly the past year.
     */
    override fun initData() {
        // This local now-time shadows the field; the field is read below as this.currDate.
        val currDate = Date()
        val currCal = Calendar.getInstance(Locale.CHINESE)
        currCal.time = currDate
        currCal.add(Calendar.YEAR, -yearOffset)
        currCal.add(Calendar.DAY_OF_MONTH, -dayOffset)
        val startCal = Calendar.getInstance(Locale.CHINESE)
        startCal.time = currDate
        val selectedCal = Calendar.getInstance(Locale.CHINESE)
        selectedCal.time = this.currDate

        val po = PickerOptions(2)
        po.startDate = currCal
        po.endDate = startCal
        po.date = selectedCal
        // Lets the wheels wrap around from their last value back to their first.
        po.cyclic = true
        timePicker?.setOptions(po)
    }

    override fun initListeners() {
        cancelView?.setOnClickListener(ViewClickListener(this))
        // On dismiss the dispatcher resets the host window alpha to 1.
        setOnDismissListener(PopupDismissDispatcher(this))
        okView?.setOnClickListener(DispatchClickListener(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.popupwind_date_picker
    }

    override fun bindView(view: View?) {
        val titleView = view?.findViewById<TextView?>(R.id.tv_title)
        okView = view?.findViewById<TextView?>(R.id.tv_ok)
        cancelView = view?.findViewById<TextView?>(R.id.tv_cancel)
        timePicker = view?.findViewById<TimePickerCustomView?>(R.id.time_picker)
    }

    /**
     * Receives the chosen date, which may be null.
     */
    interface OnDateSelectListener {
        fun onDateSelected(date: Date?)
    }
}
