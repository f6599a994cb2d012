/*
 * When invoked, moves the login screen's pager to the page for one login mode. It writes the
 * chosen page into the shared IntRef so the caller sees the new selection, then shows that page
 * and fits the pager's height to it.
 */
package app.login.ui

import com.telriro.commonlib.view.customView.AutoFitHeightViewPager
import com.telriro.word.R
import com.telriro.word.ui.login.activity.LoginActivity
import kotlin.jvm.internal.Ref

class LoginTabSwitchAction(
    private val selectedIndex: Ref.IntRef,
    private val tabType: LoginActivity.LoginMode,
    private val activity: LoginActivity
) : () -> Unit {

    override fun invoke() {
        // The SMS page is page 0, the password page page 1.
        selectedIndex.element = when (tabType) {
            LoginActivity.LoginMode.PHONE_LOGIN -> 0
            LoginActivity.LoginMode.NUMBER_LOGIN -> 1
        }
        vp.setCurrentItem(selectedIndex.element)
        vp.updateHeight(selectedIndex.element)
    }

    /**
     * Looked up on each access; the view with id vp must be an AutoFitHeightViewPager that is
     * present in the current layout.
     */
    private val vp get() =activity.findViewById<AutoFitHeightViewPager>(R.id.vp)

}
