/*
 * Acts as one PopupWindow dismiss listener for four popup types. Each public constructor pairs a
 * kind code with its target, and onDismiss casts the target back by that code. The answer sheet,
 * date range picker and announcement kinds reset the host window alpha to 1f. The study report
 * kind instead tells its listener the toggle is off.
 */
package exam.popup

import android.widget.PopupWindow
import app.dialog3.UiUtils
import app.dialog4.AnnouncementDialog
import app.popup2.DateRangePickerPopup
import app.popup2.StudyReportPopup

class DismissDispatcher private constructor(val kind: Int, val target: Any) : PopupWindow.OnDismissListener {
    constructor(studyReportPopup: StudyReportPopup) : this(1, studyReportPopup)

    constructor(dateRangePickerPopup: DateRangePickerPopup) : this(2, dateRangePickerPopup)

    constructor(answerSheetPopup: ExamAnswerSheetPopup) : this(0, answerSheetPopup)

    constructor(announcementDialog: AnnouncementDialog) : this(3, announcementDialog)

    override fun onDismiss() {
        when (kind) {
            0 -> {
                UiUtils.setWindowAlpha((target as ExamAnswerSheetPopup).context, 1f)
            }

            1 -> {
                (target as StudyReportPopup).listener?.onToggle(false)
            }

            2 -> {
                UiUtils.setWindowAlpha((target as DateRangePickerPopup).context, 1f)
            }

            else -> UiUtils.setWindowAlpha((target as AnnouncementDialog).context, 1f)
        }
    }
}
