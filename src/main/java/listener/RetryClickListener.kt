package listener

import android.view.View
import app.dispatch2.CacheDialogListener
import app.popup2.DateRangePickerPopup
import com.telriro.word.ui.exam.fragment.ExamListenFragment
import com.telriro.word.ui.user.fragment.BaseWordStudyReportFragment
import com.telriro.word.ui.wordBook.activity.MyWrongWordBookListActivity
import exam.popup.ExamAnswerSheetPopup
import app.dialog3.UiUtils

/**
 * The listening page's start button (asks first, then plays), the answer sheet's and the date-range picker's close
 * buttons, a word report's share button (shares the range shown), and the wrong-word book list's retry (loads again).
 */
class RetryClickListener private constructor(private val kind: Int, private val target: Any) : View.OnClickListener {
    constructor(fragment: ExamListenFragment) : this(0, fragment)
    constructor(popup: ExamAnswerSheetPopup) : this(1, popup)
    constructor(popup: DateRangePickerPopup) : this(2, popup)
    constructor(fragment: BaseWordStudyReportFragment) : this(3, fragment)
    constructor(activity: MyWrongWordBookListActivity) : this(4, activity)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = target as ExamListenFragment
                UiUtils.showAlertDialog(fragment.requireContext(), "确定现在开始播放听力音频吗？", "取消", "开始播放", CacheDialogListener(fragment))
            }
            1 -> (target as ExamAnswerSheetPopup).dismiss()
            2 -> (target as DateRangePickerPopup).dismiss()
            4 -> (target as MyWrongWordBookListActivity).initData()
            else -> (target as BaseWordStudyReportFragment).let { it.shareReport(it.dateFormat.format(it.startCalendar.time)) }
        }
    }
}
