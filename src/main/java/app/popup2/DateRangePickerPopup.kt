/*
 * Popup with one date wheel for picking a range; the start and end are kept in two Calendars that
 * also fill the start and end labels. updatePickerOptions derives the wheel's earliest, latest and
 * preselected dates from those calendars, useDefaultRange and monthOffset, and pushes them into
 * the picker once it is bound. Clicks, dismissal and wheel selections go to separate listener
 * objects that each receive this popup.
 */
package app.popup2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.dispatch2.MultiClickListener
import app.dispatch3.CallbackDispatcher
import app.listener.ClickHandler
import app.listener.DispatchClickListener
import app.ui.list.BasePopupWindow
import listener.RetryClickListener
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.customView.TimePickerCustomView
import com.telriro.word.R
import exam.popup.DismissDispatcher
import com.bigkoo.pickerview.configure.PickerOptions
import date.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateRangePickerPopup(
    context: Context,
    startDate:  Date,
    endDate:  Date,
    listener:  DateRangeListener? = null,
    yearOffset:  Int? = -1,
    monthOffset:  Int? = -1
) : BasePopupWindow(context) {
    var titleView: TextView? = null

    var confirmView: TextView? = null
    var startDateView: RTextView? = null

    var endDateView: RTextView? = null
    var picker: TimePickerCustomView? = null

    var listener: DateRangeListener? = null
    var startCalendar: Calendar
    var endCalendar: Calendar
    var yearOffset: Int? = -1
    var monthOffset: Int? = -1
    // 是否使用默认日期范围（开始时间为昨天一年前）
    var useDefaultRange = true

    /**
     * Every field is assigned before init() so that any override it reaches already sees the
     * listener, both calendars and the offsets.
     */
    init {
        this.listener = listener;
        this.startCalendar =  Calendar.getInstance(Locale.CHINESE)
        this.startCalendar.time = startDate
        this.endCalendar = Calendar.getInstance(Locale.CHINESE)
        this.endCalendar.time = endDate
        this.yearOffset = yearOffset
        this.monthOffset = monthOffset
        init()
    }

    // 日期范围选择监听器接口
    interface DateRangeListener {
        fun onRangeSelected(startDate:  Date, endDate:  Date)
    }

    public override fun initData() {
        updatePickerOptions()
    }

    /**
     * A monthOffset of -1 selects the end-date anchor; null fails every -1 test and so always
     * takes the other paths.
     */
    fun updatePickerOptions() {
        val minCalendar: Calendar
        val maxCalendar: Calendar
        val selectedCalendar: Calendar

        if (useDefaultRange) {
             minCalendar =  Calendar.getInstance(Locale.CHINESE)
            // For end day E the earliest is E minus one day plus yearOffset years (-1 when null)
            // and the latest is E minus one day; any other monthOffset anchors the same arithmetic
            // on today instead.
            if (this.monthOffset == -1) {
                minCalendar.time = endCalendar.getTime()
                minCalendar.add(Calendar.DATE, -1)
                minCalendar.add(Calendar.YEAR, this.yearOffset ?: -1)
            } else {
                minCalendar.time =  Date() // 今天
                minCalendar.add(Calendar.DATE, -1)
                minCalendar.add(Calendar.YEAR, this.yearOffset ?: -1)
            }

            maxCalendar = Calendar.getInstance(Locale.CHINESE)
            if (this.monthOffset == -1) {
                maxCalendar.time = endCalendar.getTime()
                maxCalendar.add(Calendar.DATE, -1)
            } else {
                maxCalendar.time =  Date() // 今天
                maxCalendar.add(Calendar.DATE, -1)
            }

            // 默认中间日期为开始时间
            selectedCalendar = Calendar.getInstance(Locale.CHINESE)
            selectedCalendar.time = startCalendar.getTime()
        } else {
            // Here the wheel picks the end date, so its earliest choice is the day after the
            // start.
            minCalendar = Calendar.getInstance(Locale.CHINESE)
            minCalendar.time = startCalendar.getTime()
            minCalendar.add(Calendar.DATE, 1) // 最小可选为开始时间后一天

            maxCalendar = Calendar.getInstance(Locale.CHINESE)
            // With any monthOffset but -1 the latest is the earliest plus monthOffset months, 5
            // when null, capped at now. Example: monthOffset 3 and a start ten days ago give an
            // earliest of nine days ago; three months later lies in the future, so the latest
            // becomes now.
            if (this.monthOffset == -1) {
                maxCalendar.time = Date() // 最大可选为今天
            } else {
                maxCalendar.time = minCalendar.getTime()
                maxCalendar.add(Calendar.MONTH, if (this.monthOffset != null) (this.monthOffset)!! else 5)

                if (maxCalendar.getTimeInMillis() > Date().time) {
                    maxCalendar.time = Date()
                }
            }

            if (this.monthOffset == -1) {
                selectedCalendar = Calendar.getInstance(Locale.CHINESE)
                selectedCalendar.time = endCalendar.getTime()
            } else {
                // The end date is preselected only when it lies inside the bounds; otherwise the
                // wheel starts on the latest allowed day.
                if (minCalendar.getTimeInMillis() <= endCalendar.getTimeInMillis()
                    && endCalendar.getTimeInMillis() <= maxCalendar.getTimeInMillis()
                ) {
                    selectedCalendar = Calendar.getInstance(Locale.CHINESE)
                    selectedCalendar.time = endCalendar.getTime()
                } else {
                    selectedCalendar = Calendar.getInstance(Locale.CHINESE)
                    selectedCalendar.time = maxCalendar.getTime() // 默认选择最大可选
                }
            }
        }

        val options = PickerOptions(2)
        options.startDate = minCalendar
        options.endDate = maxCalendar
        options.date = selectedCalendar
        options.cyclic = true
        // picker stays null until bindView finds it; before that the options are dropped and the
        // end label update below does nothing.
        if (picker != null) {
            picker!!.setOptions(options)
        }

        // 更新结束日期显示
        updateEndDateText()
    }

    /**
     * Safe calls mean a view missing from the layout simply gets no listener.
     */
    override fun initListeners() {
        confirmView?.setOnClickListener(RetryClickListener(this))
        setOnDismissListener(DismissDispatcher(this))
        startDateView?.setOnClickListener(ClickHandler(this))
        endDateView?.setOnClickListener(DispatchClickListener(this))
        picker?.setSelectedListener(CallbackDispatcher(this))
        titleView?.setOnClickListener(MultiClickListener(this))
    }

    /**
     * Formats the date as year, unpadded month and two-digit day with Chinese markers after the
     * end prefix; a no-op before binding.
     */
    fun updateEndDateText() {
        if (endDateView != null) {
            val dateStr = DateUtils.format(endCalendar.getTime(), "yyyy年M月dd日")
            val text = String.format(Locale.CHINESE, "结束：%s", dateStr)
            endDateView!!.setText(text)
        }
    }

    fun updateStartDateText() {
        if (startDateView != null) {
            val dateStr = DateUtils.format(startCalendar.getTime(), "yyyy年M月dd日")
            val text = String.format(Locale.CHINESE, "开始：%s", dateStr)
            startDateView!!.setText(text)
        }
    }

    /**
     * Binds all views, marks the start label selected and fills both labels from the constructor
     * dates.
     */
    override fun bindView(view: View?) {
        if (view != null) {
            val confirmView3 = view.findViewById<TextView>(2131297596)
        }
        this.titleView = view?.findViewById<TextView>(R.id.tv_timer_title)
        this.confirmView = view?.findViewById<TextView>(R.id.tv_confirm)
        this.startDateView = view?.findViewById<RTextView>(R.id.tv_start_date)
        this.endDateView = view?.findViewById<RTextView>(R.id.tv_end_date)
        this.picker = view?.findViewById<TimePickerCustomView>(R.id.time_picker)
        if (startDateView != null) {
            startDateView!!.setSelected(true)
        }
        updateStartDateText()
        updateEndDateText()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_date_range_picker
    }
    companion object {
        val DEFAULT_MODE: Int = 0
    }
}
