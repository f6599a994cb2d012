/*
 * Shows or hides the mine fragment's clear and more buttons according to the position of the
 * selected tab.
 */
package ui.listener

import android.widget.ImageView
import utils.ViewUtils
import com.androidkun.xtablayout.XTabLayout
import com.telriro.word.R
import com.telriro.word.ui.index.fragment.MineBaseFragment

class MineTabSelectListener(private val mineFragment: MineBaseFragment) :
    XTabLayout.OnTabSelectedListener {
    // The clear and more buttons are hidden on the first tab and shown on the others.
    override fun onTabSelected(tab: XTabLayout.Tab?) {
        // A null tab counts as position 0, so it hides both buttons.
        val flag = (tab?.position ?: 0) == 0
        if (flag) {
            // Both views are looked up again on every selection. requireView throws if the
            // fragment's view has been destroyed.
            val ivClear = mineFragment.requireView().findViewById<ImageView>(R.id.iv_clear)
            ViewUtils.setVisible(ivClear, false)
            val ivMore = mineFragment.requireView().findViewById<ImageView>(R.id.iv_more)
            ViewUtils.setVisible(ivMore, false)
        } else {
            val ivClear = mineFragment.requireView().findViewById<ImageView>(R.id.iv_clear)
            ViewUtils.setVisible(ivClear, true)
            val ivMore = mineFragment.requireView().findViewById<ImageView>(R.id.iv_more)
            ViewUtils.setVisible(ivMore, true)
        }
    }

    /**
     * Unselecting or reselecting a tab leaves both buttons as they are.
     */
    override fun onTabUnselected(tab: XTabLayout.Tab?) {}
    override fun onTabReselected(tab: XTabLayout.Tab?) {}
}
