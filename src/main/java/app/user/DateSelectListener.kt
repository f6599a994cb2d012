package app.user

import app.ui.list.DatePickerPopup
import java.util.Date

/** 选择时间回调 */
class DateSelectListener : DatePickerPopup.Listener {

    override fun onDateSelected(selectedDate: Date) {

    }
}
