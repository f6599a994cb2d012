/*
 * Dismiss listener for three popup types. A private kind number, from 0 to 2, is set by the
 * constructor for each type. onDismiss casts the owner back by that kind.
 */
package app.ui.list

import android.widget.PopupWindow
import app.dialog3.UiUtils
import com.telriro.word.ui.vocabulary.popupWind.PassThroughAwardPopupWind
import exam.popup.ExamModuleChoosePopup

/**
 * PopupWindow.onDismiss 分发点，按 kind 分支处理
 */
class PopupDismissHandler private constructor(
    private val kind: Int,
    private val owner: Any
) : PopupWindow.OnDismissListener {

    /**
     * Options picker and exam module popups only restore the window alpha; the award popup does
     * other cleanup.
     */
    constructor(b: OptionsPickerPopup) : this(0, b)
    constructor(b: ExamModuleChoosePopup) : this(1, b)
    constructor(b: PassThroughAwardPopupWind) : this(2, b)

    override fun onDismiss() {
        when (kind) {
            0 -> {
                val b = owner as OptionsPickerPopup
                UiUtils.setWindowAlpha(b.context, 1f)
            }
            1 -> {
                val b = owner as ExamModuleChoosePopup
                UiUtils.setWindowAlpha(b.context, 1f)
            }
            else -> {
                val b = owner as PassThroughAwardPopupWind
                b.callback.onInt(if (b.bool) 1 else 2)
                b.animationView?.cancelAnimation()
                b.cover?.cancelAnimation()
                b.coverTwo?.cancelAnimation()
            }
        }
    }
}
