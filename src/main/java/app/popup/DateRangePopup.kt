/*
 * Popup for picking a date range with a wheel picker. startCalendar and endCalendar hold the
 * current bounds, and useCurrentRange decides which bound the picker edits. When it is true the
 * picker edits the start, limited to dates before the end. When it is false the picker edits the
 * end, limited to dates after the start. updatePicker works out the allowed range and the
 * preselected date for that mode, passes them to the picker and refreshes the end label. Clicks,
 * picker changes and dismissal go to helper listeners given this popup, and DismissHandler
 * restores the window alpha on dismissal.
 */
package app.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import app.click.CountryChangeListener
import app.click.ViewClickListener
import app.dialog.ClickActionListener
import app.dispatch2.MultiClickListener
import app.listener.ClickHandler
import app.ui.list.BasePopupWindow
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.customView.TimePickerCustomView
import com.telriro.word.R
import com.bigkoo.pickerview.configure.PickerOptions
import date.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 页面: 日期范围选择页
 */
class DateRangePopup(
    context: Context,
    startDate: Date,
    endDate: Date,
    val callback: OnRangeSelectedListener? = null,
    var yearOffset: Int? = -1,
    var monthOffset: Int? = -1,
) : BasePopupWindow(context) {
    var startCalendar: Calendar
    var endCalendar: Calendar
    var pickerView: TimePickerCustomView? = null
    var startText: RTextView? = null
    var endText: RTextView? = null
    var startLabel: TextView? = null
    var confirmButton: TextView? = null
    /**
     * Starts true, which matches bindView marking the start field as selected.
     */
    var useCurrentRange = true

    init {
        startCalendar = Calendar.getInstance(Locale.CHINESE)
        startCalendar.time = startDate
        endCalendar = Calendar.getInstance(Locale.CHINESE)
        endCalendar.time = endDate
        useCurrentRange = true
        init()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        updatePicker()
    }

    fun updatePicker() {
        val startYear: Calendar
        val endYear: Calendar
        val selectedDate: Calendar
        if (useCurrentRange) {
            startYear = Calendar.getInstance(Locale.CHINESE)
            // When a month offset is set, the start-mode range is anchored to yesterday rather
            // than to the end date. yearOffset defaults to -1, so the range reaches back one year.
            if (monthOffset != -1) {
                startYear.time = Date()
                startYear.add(Calendar.DATE, -1)
                startYear.add(Calendar.YEAR, yearOffset ?: -1)
            } else {
                // With the default offsets and an end date E, the range runs from one year and one
                // day before E to one day before E, so the chosen start always comes before the
                // end.
                startYear.time = endCalendar.time
                startYear.add(Calendar.DATE, -1)
                startYear.add(Calendar.YEAR, yearOffset ?: -1)
            }

            endYear = Calendar.getInstance(Locale.CHINESE)
            if (monthOffset != -1) {
                endYear.time = Date()
                endYear.add(Calendar.DATE, -1)
            } else {
                endYear.time = endCalendar.time
                endYear.add(Calendar.DATE, -1)
            }

            selectedDate = Calendar.getInstance(Locale.CHINESE)
            selectedDate.time = startCalendar.time
        } else {
            startYear = Calendar.getInstance(Locale.CHINESE)
            startYear.time = startCalendar.time
            // In end mode the earliest choice is the day after the current start date.
            startYear.add(Calendar.DATE, 1)

            endYear = Calendar.getInstance(Locale.CHINESE)
            if (monthOffset != -1) {
                // For example, with monthOffset 5 the latest choice is five months after that
                // earliest day, but it is never later than now.
                endYear.time = startYear.time
                endYear.add(Calendar.MONTH, monthOffset ?: 5)
                if (endYear.timeInMillis > Date().time) {
                    endYear.time = Date()
                }
            } else {
                endYear.time = Date()
            }

            selectedDate = if (monthOffset != -1) {
                // The current end date is kept only if it lies inside the computed range;
                // otherwise the last day of the range is preselected.
                if (startYear.timeInMillis <= endCalendar.timeInMillis && endCalendar.timeInMillis <= endYear.timeInMillis) {
                    Calendar.getInstance(Locale.CHINESE).apply {
                        time = endCalendar.time
                    }
                } else {
                    Calendar.getInstance(Locale.CHINESE).apply {
                        time = endYear.time
                    }
                }
            } else {
                // Without a month offset, the current end date is preselected without being
                // checked against the range.
                Calendar.getInstance(Locale.CHINESE).apply { time = endCalendar.time }
            }
        }

        // 时间选择器配置: 起止范围与默认选中日期
        val options = PickerOptions(2).apply {
            this.startDate = startYear
            this.endDate = endYear
            this.date = selectedDate
            // Cyclic wheels wrap from the last value back to the first.
            this.cyclic = true
        }

        pickerView?.setOptions(options)
        // Only the end label is refreshed here; the start label is left unchanged.
        updateEndText()
    }

    /**
     * 初始化监听器
     */
    override fun initListeners() {
        confirmButton?.setOnClickListener(ClickHandler(this))
        setOnDismissListener(DismissHandler(this))
        startText?.setOnClickListener(ClickActionListener(this))
        endText?.setOnClickListener(MultiClickListener(this))
        pickerView?.setSelectedListener(CountryChangeListener(this))
        startLabel?.setOnClickListener(ViewClickListener(this))
    }

    /**
     * The pattern prints the month without a leading zero and the day with two digits.
     */
    fun updateEndText() {
        endText?.text = String.format(
            Locale.CHINESE,
            "结束：%s",
            DateUtils.format(endCalendar.time, "yyyy年M月dd日")
        )
    }

    fun updateStartText() {
        startText?.text = String.format(
            Locale.CHINESE,
            "开始：%s",
            DateUtils.format(startCalendar.time, "yyyy年M月dd日")
        )
    }

    /**
     * 初始化UI组件
     */
    override fun bindView(view: View?) {
        view?.findViewById<TextView>(R.id.tv_title)
        startLabel = view?.findViewById(R.id.tv_start_label)
        confirmButton = view?.findViewById(R.id.tv_confirm_action)
        startText = view?.findViewById(R.id.tv_start_date)
        endText = view?.findViewById(R.id.tv_end_date)
        pickerView = view?.findViewById(R.id.picker_view)
        startText?.isSelected = true

        // 设置开始日期文本
        updateStartText()

        // 设置结束日期文本
        updateEndText()
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_date_range
    }

    /** Drops the popup down from [anchor] (the title-bar date button). */
    fun show(anchor: View) = showAsDropDown(anchor)

    interface OnRangeSelectedListener {
        /**
         * 范围回调
         */
        fun onRangeSelected(start: Date, end: Date)
    }
}
