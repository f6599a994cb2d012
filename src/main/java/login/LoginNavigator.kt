package login

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.word.ui.login.activity.LoginActivity
import com.tencent.mmkv.MMKV

/**
 * The login gate: logged in (a saved token) passes; otherwise the login screen opens, toward [target] once done, and
 * the caller is told no. [showTip] first tells the user why.
 */
object LoginNavigator {
    @JvmStatic
    @JvmOverloads
    fun checkLogin(context: Context?, showTip: Boolean = false, target: Int? = null): Boolean {
        if (!TextUtils.isEmpty(MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))) return true
        if (showTip) ToastUtils.showShort("请先登录")
        LoginActivity.startWithTarget(context, target ?: LoginActivity.NO_TARGET)
        return false
    }
}

/** [LoginNavigator.checkLogin] for this context. */
fun Context.checkLogin(showTip: Boolean = false, target: Int? = null): Boolean = LoginNavigator.checkLogin(this, showTip, target)
