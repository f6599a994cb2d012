/*
 * Dismiss listener shared by five popup and dialog types. Each public constructor records a kind
 * number, from 0 to 4, for its owner type. onDismiss then casts the owner back to that type and
 * runs its cleanup. Most branches restore the host window alpha to 1. The coupon branch also
 * disposes a pending subscription, and the pay branch also unregisters the dialog from the default
 * EventBus.
 */
package app.ui.list

import android.widget.PopupWindow
import app.dialog3.UiUtils
import app.pay.ui.PayDialog
import app.popup.CouponRulePopup
import app.word.dialog.PronunciationSettingsDialog
import app.word.dialog.WordBriefPopup
import org.greenrobot.eventbus.EventBus
import io.reactivex.disposables.Disposable

class PopupDismissDispatcher private constructor(
    private val kind: Int,
    private val owner: Any
) : PopupWindow.OnDismissListener {

    /**
     * The kind fixes which branch onDismiss takes, so each type's cast there always matches its
     * owner.
     */
    constructor(b: DatePickerPopup) : this(0, b)
    constructor(b: CouponRulePopup) : this(1, b)
    constructor(b: PayDialog) : this(2, b)
    constructor(b: WordBriefPopup) : this(3, b)
    constructor(b: PronunciationSettingsDialog) : this(4, b)

    override fun onDismiss() {
        when (kind) {
            0 -> {
                val b = owner as DatePickerPopup
                UiUtils.setWindowAlpha(b.context, 1f)
            }
            1 -> {
                val b = owner as CouponRulePopup
                UiUtils.setWindowAlpha(b.context, 1f)
                // A local copy is used, so the null test and isDisposed() check the same object.
                val dd: Disposable? = b.disposable
                if (dd != null && !dd.isDisposed()) {
                    // Skips the dispose call when there is no subscription or it is already
                    // disposed.
                    b.disposable?.dispose()
                }
            }
            2 -> {
                val b = owner as PayDialog
                UiUtils.setWindowAlpha(b.context, 1f)
                // unregister(b) is called only when isRegistered(b) returns true.
                if (EventBus.getDefault().isRegistered(b)) EventBus.getDefault().unregister(b)
            }
            3 -> {
                val b = owner as WordBriefPopup
                // Reports the popup's currIndex to its listener, if one is set, and leaves the
                // window alpha unchanged.
                b.listener?.onInt(b.currIndex)
            }
            else -> {
                val b = owner as PronunciationSettingsDialog
                UiUtils.setWindowAlpha(b.context, 1f)
            }
        }
    }
}
