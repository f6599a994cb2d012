package app.login.ui

import com.telriro.word.ui.login.activity.LoginActivity2
import kotlin.jvm.internal.Ref

class LoginTab2SwitchAction(
    private val selectedIndex: Ref.IntRef,
    private val tabType: LoginActivity2.LoginMode,
    private val activity: LoginActivity2
) : () -> Unit {

    override fun invoke() {
        // PHONE maps to page 1 and USER to page 0, matching the pager order.
        selectedIndex.element = when (tabType) {
            LoginActivity2.LoginMode.PHONE -> 1
            LoginActivity2.LoginMode.USER -> 0
        }
        vp.setCurrentItem(selectedIndex.element)
        // Resize after switching so the pager fits the selected page.
        vp.updateHeight(selectedIndex.element)
    }

    private val vp get() =activity.binding.viewPager

}
