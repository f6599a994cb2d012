package app.login.ui

import com.telriro.word.ui.login.activity.LoginActivity2
import kotlin.jvm.internal.Ref

class LoginTab2SwitchAction(
    private val selectedIndex: Ref.IntRef,
    private val tabType: LoginActivity2.LoginMode,
    private val activity: LoginActivity2
) : () -> Unit {

    override fun invoke() {
        // The SMS page is page 0, the password page page 1, as the pager orders them.
        selectedIndex.element = when (tabType) {
            LoginActivity2.LoginMode.PHONE_LOGIN -> 0
            LoginActivity2.LoginMode.NUMBER_LOGIN -> 1
        }
        vp.setCurrentItem(selectedIndex.element)
        // Resize after switching so the pager fits the selected page.
        vp.updateHeight(selectedIndex.element)
    }

    private val vp get() =activity.binding.viewPager

}
