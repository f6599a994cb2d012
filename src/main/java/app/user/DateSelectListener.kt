package app.user

import app.ui.list.DatePickerPopup
import com.telriro.word.ui.user.activity.UserInformationCenterActivity
import date.DateUtils
import java.util.Date

/** 选择时间回调 */
class DateSelectListener(private val activity: UserInformationCenterActivity) : DatePickerPopup.OnDateSelectListener {

    override fun onDateSelected(selectedDate: Date?) {
        // The birthday is saved as field 4, in DateUtils' default format (the format the row is read back with).
        if (selectedDate != null) activity.updateUserField(DateUtils.getSafeDateFormat().format(selectedDate), 4)
    }
}
