/*
 * Keeps the wrong-question log screen's title bar, tabs and action icons in step with the selected
 * tab. On every selection it first turns off edit mode in each list fragment that had it on. It
 * then restyles the screen for tab 0 or tab 1 and sets the status bar mode. Unselect and reselect
 * events do nothing.
 */
package app.exam.callbacks

import android.graphics.Color
import android.widget.LinearLayout
import com.androidkun.xtablayout.XTabLayout
import com.telriro.commonlib.view.customView.CustomViewPager
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import com.telriro.word.ui.exam.activity.MyWrongLogListActivity
import com.telriro.word.ui.exam.fragment.MyWrongQuestionLogListFragment
import app.click.listener.StatusBarUtils
import utils.setVisible

class MyWrongLogTabListener(private val activity: MyWrongLogListActivity) : XTabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: XTabLayout.Tab?) {
        // Leave edit mode in every list before the tab changes
        activity.fragments.forEach {
            if (it is MyWrongQuestionLogListFragment) {
                // The flag reads false when the fragment has no adapter yet, so those fragments
                // are skipped.
                val editMode = it.adapter?.editMode == true
                if (editMode) {
                    it.adapter?.setEditMode(false)
                    // The fragment's host activity is updated through its own setEditMode, but
                    // only when it is attached to a MyWrongLogListActivity.
                    if (it.activity is MyWrongLogListActivity) {
                        (it.activity as MyWrongLogListActivity).setEditMode(true)
                    }
                }
            }
        }

        // A null tab falls back to position 0, and any position other than 0 or 1 changes no
        // styling.
        when (tab?.position ?: 0) {
            // Tab 0 uses the light title theme with white selected text and indicator, hides every
            // edit control and turns dark status bar mode off.
            0 -> {
                activity.findViewById<TitleBackView>(R.id.title_view).setTheme(true);
                activity.findViewById<XTabLayout>(R.id.tab)
                        .setTabTextColors(
                                Color.parseColor("#888888"), Color.parseColor("#FFFFFF"));
                activity.findViewById<XTabLayout>(R.id.tab)
                        .setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"))

                activity.deleteIcon?.setVisible(false)
                activity.editModeIcon?.setVisible(false)
                activity.cancelText?.setVisible(false)
                activity.findViewById<LinearLayout>(R.id.ll_bottom_button).setVisible(false)
                activity.findViewById<CustomViewPager>(R.id.vp).setPagingEnabled(true)
                StatusBarUtils.setStatusBarDarkMode(false, activity)
            }
            // Tab 1 clears the title background and uses dark selected text with a blue indicator.
            // It shows only the edit-mode icon, so editing can start only from this tab.
            1 -> {
                activity.findViewById<TitleBackView>(R.id.title_view).setTheme(false)
                activity.findViewById<TitleBackView>(R.id.title_view).clearBackground()
                activity.findViewById<XTabLayout>(R.id.tab)
                        .setTabTextColors(
                                Color.parseColor("#888888"), Color.parseColor("#111111"));
                activity.findViewById<XTabLayout>(R.id.tab)
                        .setSelectedTabIndicatorColor(Color.parseColor("#0080FF"))

                activity.deleteIcon?.setVisible(false)
                activity.editModeIcon?.setVisible(true)
                activity.cancelText?.setVisible(false)
                activity.findViewById<LinearLayout>(R.id.ll_bottom_button).setVisible(false)
                activity.findViewById<CustomViewPager>(R.id.vp).setPagingEnabled(true)
                StatusBarUtils.setStatusBarDarkMode(true, activity)
            }
        }
    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }
}
