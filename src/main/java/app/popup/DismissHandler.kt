/*
 * One dismiss listener shared by seven popup classes. Each constructor stores its popup together
 * with a type code from 0 to 6. onDismiss switches on that code, casts the target back to its
 * class and runs the cleanup for that popup. Five of the seven branches reset the host window
 * alpha to 1. Other steps invoke result callbacks, stop animations, detach a presenter, hide
 * loading or dispose a subscription.
 */
package app.popup

import android.widget.PopupWindow
import app.login.LoginPopupWindow
import app.dialog3.UiUtils
import app.popup2.UserInfoPopup
import com.telriro.word.ui.exam.popupWind.PassThroughAwardPopupWind
import com.telriro.word.ui.index.popupwind.UserSignInDetailPopupWind
import exam.popup.ExamResultPopup
import popup.VoiceTypePopup

/**
 * 事件模块: Dismiss监听器，用于弹窗关闭时的处理
 */
class DismissHandler : PopupWindow.OnDismissListener {
    // 目标对象
    val targetObject: Any
    // 事件处理类型
    val type: Int

    /**
     * type is set only by these constructors, so it is always between 0 and 6 and always matches
     * the class of targetObject; the casts in onDismiss depend on this.
     */
    constructor(target: DateRangePopup) {
        type = 0
        targetObject = target
    }

    constructor(target: ExamResultPopup) {
        type = 1
        targetObject = target
    }

    constructor(target: PassThroughAwardPopupWind) {
        type = 2
        targetObject = target
    }

    constructor(target: UserSignInDetailPopupWind) {
        type = 3
        targetObject = target
    }

    constructor(target: LoginPopupWindow) {
        type = 4
        targetObject = target
    }

    constructor(target: VoiceTypePopup) {
        type = 5
        targetObject = target
    }

    constructor(target: UserInfoPopup) {
        type = 6
        targetObject = target
    }

    override fun onDismiss() {
        when (type) {
            0 -> {
                val datePopup = targetObject as DateRangePopup
                UiUtils.setWindowAlpha(datePopup.context, 1f)
            }

            1 -> {
                val examPopup = targetObject as ExamResultPopup
                examPopup.callback.invoke()
            }

            2 -> {
                val awardPopup = targetObject as PassThroughAwardPopupWind
                // The callback receives 1 when the popup's passed flag is set and 2 otherwise, and
                // only then are the three animations cancelled.
                awardPopup.callback.onInt(if (awardPopup.passed) 1 else 2)
                awardPopup.topAnimation?.apply {
                    this.cancelAnimation()
                }

                awardPopup.successAnimation?.apply {
                    this.cancelAnimation()
                }

                awardPopup.failAnimation?.apply {
                    this.cancelAnimation()
                }
            }

            3 -> {
                val signInPopup =
                    targetObject as UserSignInDetailPopupWind
                // The presenter is detached before loading is hidden and the window alpha is
                // restored.
                signInPopup.presenter.detachView()
                signInPopup.toggleLoading(false, null)
                UiUtils.setWindowAlpha(signInPopup.context, 1f)

            }

            4 -> {
                    val loginPopup: LoginPopupWindow = targetObject as LoginPopupWindow
                    loginPopup.setLoadingVisible(false)
                    UiUtils.setWindowAlpha(loginPopup.context, 1f)
            }

            5 -> {
                val voicePopup = targetObject as VoiceTypePopup
                UiUtils.setWindowAlpha(voicePopup.context, 1f)
            }

            else -> {
                // This branch handles type 6, the only code not covered by the branches above.
                val userInfoPopup = targetObject as UserInfoPopup
                UiUtils.setWindowAlpha(userInfoPopup.context, 1f)

                //资源使用完毕 记得释放
                userInfoPopup.disposable?.apply {
                    // Checking isDisposed first avoids disposing a subscription a second time.
                    if (!this.isDisposed) {
                        this.dispose()
                    }
                }
            }
        }
    }
}
