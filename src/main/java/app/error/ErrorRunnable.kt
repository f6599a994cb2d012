package app.error

import app.login.LoginPopupWindow
import com.blankj.utilcode.util.ToastUtils

/** A failed third-party authorization, handled on the main thread: the user is told and the loading closes. */
class ErrorRunnable(private val popup: LoginPopupWindow, private val throwable: Throwable) : Runnable {
    override fun run() {
        ToastUtils.showShort("授权失败：" + (throwable.message ?: throwable.javaClass.simpleName))
        popup.setLoadingVisible(false)
    }
}
