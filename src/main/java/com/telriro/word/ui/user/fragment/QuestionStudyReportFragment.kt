/*
 * Hosts a tab bar over a view pager holding weekly, monthly and custom-period question study
 * reports. loadData creates the three child fragments with their titles, connects the adapter and
 * tabs, and keeps a reference to the custom fragment. The listener added in setRetryListener uses
 * that reference to reopen the date picker when its tab is reselected. initViews sizes a top
 * spacer so it covers the status bar.
 */
package com.telriro.word.ui.user.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import utils.ViewUtils
import com.androidkun.xtablayout.XTabLayout
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.commonlib.view.customView.CustomViewPager
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.blankj.utilcode.util.BarUtils

class QuestionStudyReportFragment : BaseFragment() {

    /**
     * Pages in tab order, handed to the pager adapter; loadData appends to this list.
     */
    val fragments = arrayListOf<Fragment>()

    /**
     * Assigned when loadData creates the custom page; before that it is null, so reselecting does
     * nothing.
     */
    var customFragment: MyQuestionStudyReportCustomFragment? = null

    var imageUrl: String? = null

    override fun getLayoutId(): Int {
        return 2131493082
    }

    override fun initViews() {
        requireView().findViewById<View>(R.id.v_state).let {
            // The spacer height is the space_dp_44 dimension plus the status bar height, so
            // content below it clears the bar.
            val statusBarHeight = BarUtils.getStatusBarHeight()
            ViewUtils.setHeight(
                it,
                MyApplication.getInstance().resources.getDimensionPixelSize(R.dimen.space_dp_44) + statusBarHeight
            )
        }

    }

    override fun setRetryListener() {
        super.setRetryListener()
        requireView().findViewById<XTabLayout>(R.id.tab)?.run {
            this@run.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: XTabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: XTabLayout.Tab?) {

                }

                // Reselect is used rather than select, so the first tap switches to the custom
                // page and a second tap on it opens the picker.
                override fun onTabReselected(tab: XTabLayout.Tab?) {
                    tab ?: return
                    // 第三个标签是自定义时间段
                    if (tab.position == 2) {
                        customFragment?.showDatePicker()
                    }

                }
            })
        }
    }

    override fun loadData() {
        val fragmentTitles = arrayListOf<String>()
        fragments.add(MyQuestionStudyReportWeekFragment())
        fragmentTitles.add("周报")
        fragments.add(
            MyQuestionStudyReportMothFragment().apply {
                this.arguments = Bundle().apply {
                    putInt("type", 1)
                }
            })
        fragmentTitles.add("月报")
        fragments.add(
            MyQuestionStudyReportCustomFragment().apply {
                this@QuestionStudyReportFragment.customFragment = this
                this.arguments = Bundle().apply {
                    putInt("type", 1)
                }
            })
        fragmentTitles.add("自定义时间段")
        requireView().findViewById<CustomViewPager>(R.id.vp).adapter =
            ViewPagerFragmentStateAdapter(childFragmentManager, fragments, fragmentTitles)
        // With three pages, a limit of 3 keeps both hidden pages alive, so each tab keeps its
        // state.
        requireView().findViewById<CustomViewPager>(R.id.vp).offscreenPageLimit = 3
        // The adapter is set first so setupWithViewPager can build the tabs from its titles.
        requireView().findViewById<XTabLayout>(R.id.tab)
            .setupWithViewPager(requireView().findViewById(R.id.vp))
        requireView().findViewById<CustomViewPager>(R.id.vp).currentItem = 0
    }
}
