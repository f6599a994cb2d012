/*
 * Shows date wheels bound to a WheelTime, limited and positioned by PickerOptions, and reports
 * every change to two optional listeners. The constructor adds six WheelViews and hands them to
 * WheelTime, but only year, month and day are switched on. On each wheel change, the shown text is
 * parsed back into a Calendar and passed to both listeners. setOptions must run before the wheels
 * show a useful date or range.
 */
package com.telriro.commonlib.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import app.time.OnDateSetListener
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.view.WheelTime
import com.contrarywind.view.WheelView
import java.util.Calendar
import java.util.Date

/**
 * Year / month / day wheels within the range of the [PickerOptions] given; each turn reports the date shown to the
 * listener set with [setSelectedListener].
 */
class TimePickerCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Binds to this layout's WheelViews through the ids looked up in init. It keeps the wheel
     * positions read by selectedCalendar.
     */
    val wheelTime: WheelTime
    /**
     * Public, and also set by the second setSelectedListener overload. Either listener can be set
     * without clearing the other.
     */
    var dateSetListener: OnDateSetListener? = null
    private var timeSelectListener: OnTimeSelectChangeListener? = null

    /** The date the wheels show. */
    val selectedCalendar: Calendar
        get() = Calendar.getInstance().apply { time = WheelTime.dateFormat.parse(wheelTime.time) ?: Date() }

    /**
     * Each WheelView gets a weight of 1 and a width of 0, so the six wheels share the width
     * equally. Their ids come from resource names, so the layout carries six children even though
     * only three are shown.
     */
    init {
        orientation = HORIZONTAL
        for (name in arrayOf("year", "month", "day", "hour", "min", "second")) {
            addView(WheelView(context).apply { id = resources.getIdentifier(name, "id", context.packageName) },
                LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // The flags switch on year, month and day and leave hour, minute and second off.
        wheelTime = WheelTime(this, booleanArrayOf(true, true, true, false, false, false), Gravity.CENTER, 18)
        wheelTime.setLabels("年", "月", "日", "时", "分", "秒")
        // If the wheel text cannot be parsed, selectedCalendar falls back to the current time. The
        // time listener is called before the date listener.
        wheelTime.setSelectChangeCallback {
            val date = selectedCalendar.time
            timeSelectListener?.onTimeSelectChanged(date)
            dateSetListener?.onDateSelected(date)
        }
    }

    /** Range, cycling and the date first shown. */
    fun setOptions(options: PickerOptions) {
        wheelTime.setRangDate(options.startDate, options.endDate)
        wheelTime.setCyclic(options.cyclic)
        // With no date in the options, the wheels start at the current moment. MONTH is
        // zero-based, so a March date passes 2 to setPicker.
        val date = options.date ?: Calendar.getInstance()
        wheelTime.setPicker(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
            date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND))
    }

    fun setSelectedListener(listener: OnTimeSelectChangeListener?) {
        timeSelectListener = listener
    }

    fun setSelectedListener(listener: OnDateSetListener?) {
        dateSetListener = listener
    }
}
