/*
 * Restores the window alpha to 1 when any of three popups is dismissed, adding cleanup specific to
 * each popup. The private primary constructor keeps type and owner paired, since each secondary
 * constructor fixes the type, 0, 1 or 2, for its owner class.
 */
package dialog

import android.widget.PopupWindow
import app.dialog3.UiUtils
import app.login.LoginPopupWindow
import org.greenrobot.eventbus.EventBus

class DismissHandler private constructor(@JvmField val type: Int, @JvmField val owner: Any) :
    PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (type) {
            0 -> UiUtils.setWindowAlpha(
                (owner as GrammarLevelPopupWindow).context,
                1f
            )
            1 -> {
                (owner as UserStateSettingPopup).getViewModel().detachView()
                UiUtils.setWindowAlpha(
                    (owner as UserStateSettingPopup).context,
                    1f
                )
            }
            else -> {
                (owner as LoginPopupWindow).apply loginPop@ {
                    this@loginPop.context?.run { UiUtils.setWindowAlpha(this, 1f) }
                    // Unregisters only when registered, so a login popup that never subscribed is
                    // left alone.
                    if (EventBus.getDefault().isRegistered(this@loginPop)) {
                        EventBus.getDefault().unregister(this@loginPop)
                    }
                }
            }
        }
    }

    constructor(owner: GrammarLevelPopupWindow) : this(0, owner)
    constructor(owner: UserStateSettingPopup) : this(1, owner)
    constructor(owner: LoginPopupWindow) : this(2, owner)
}
