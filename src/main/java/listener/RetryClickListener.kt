package listener

import android.view.View
import app.dispatch2.CacheDialogListener
import com.telriro.word.ui.exam.fragment.ExamListenFragment
import exam.popup.ExamAnswerSheetPopup
import app.dialog3.UiUtils

/** The listening page's start button (asks first, then plays) and the answer sheet's close button. */
class RetryClickListener private constructor(private val kind: Int, private val target: Any) : View.OnClickListener {
    constructor(fragment: ExamListenFragment) : this(0, fragment)
    constructor(popup: ExamAnswerSheetPopup) : this(1, popup)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = target as ExamListenFragment
                UiUtils.showAlertDialog(fragment.requireContext(), "确定现在开始播放听力音频吗？", "取消", "开始播放", CacheDialogListener(fragment))
            }
            else -> (target as ExamAnswerSheetPopup).dismiss()
        }
    }
}
