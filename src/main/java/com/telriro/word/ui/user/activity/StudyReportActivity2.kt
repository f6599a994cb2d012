/*
 * Shows word study reports by week, month and custom period as three tabs over vp, with the status
 * bar set through setStatusBarDarkMode(false). An ImageView with R.drawable.time is added to
 * rl_btn, and rl_btn's clicks go to MultiClickListener. initData creates the pages and keeps the
 * custom-period fragment in customFragment. The tab listener from initListeners uses that fragment
 * when its tab is tapped again.
 */
package com.telriro.word.ui.user.activity

import android.widget.ImageView
import action.DimensionUtils
import androidx.fragment.app.Fragment
import com.androidkun.xtablayout.XTabLayout
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.word.R
import com.telriro.word.ui.user.fragment.MyWordStudyReportCustomFragment
import com.telriro.word.ui.user.fragment.MyWordStudyReportMothFragment
import com.telriro.word.ui.user.fragment.MyWordStudyReportWeekFragment
import app.dispatch2.MultiClickListener
import kotlinx.android.synthetic.main.activity_study_report2.*
import app.click.listener.StatusBarUtils
import utils.MapUtils
import utils.ViewUtils

class StudyReportActivity2 : BaseWhiteStatusActivity() {

    override fun getLayoutId(): Int = R.layout.activity_study_report2

    val fragments = ArrayList<Fragment>()

    override fun initViews() {
        StatusBarUtils.setStatusBarDarkMode(false, this@StudyReportActivity2)
    }
    /**
     * Null until initData creates the custom page, so a reselect before that does nothing.
     */
    var customFragment: MyWordStudyReportCustomFragment? = null
    override fun initListeners() {
        var childV = ImageView(this@StudyReportActivity2).apply {
            setImageResource(R.drawable.time)
        }
        rl_btn.addView(childV)
        // The image is sized to a square whose side is space_dp_44 in pixels.
        var px = DimensionUtils.getDimensionPixelSize(this,R.dimen.space_dp_44)
        ViewUtils.setSize(childV,px,px)
        rl_btn.setOnClickListener(MultiClickListener(this@StudyReportActivity2))
        tab?.let {
            // Only onTabReselected reacts. A tab whose position equals 2 (DEFAULT_INDEX + 2) calls showDatePicker, so
            // this number must stay in step with where the custom fragment is added in initData.
            it.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: XTabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: XTabLayout.Tab?) {
                }

                override fun onTabReselected(tab: XTabLayout.Tab?) {
                    tab?.let { selectedTab ->
                        if (selectedTab.position == DEFAULT_INDEX + 2){
                            customFragment?.showDatePicker()
                        }
                    }
                }

            })
        }
    }

    override fun initData() {
        val titles = ArrayList<String>()
        // The adding order fixes the positions: week 0, month 1 and custom 2. The reselect check
        // in initListeners depends on these positions.
        fragments.apply {
            add(MyWordStudyReportWeekFragment())
            titles.add("周报")
            add(MyWordStudyReportMothFragment.newInstance())
            titles.add("月报")
            add(MyWordStudyReportCustomFragment.newInstance().also {
                customFragment = it
            })
            titles.add("自定义时间段")
        }
        vp.adapter = ViewPagerFragmentStateAdapter(supportFragmentManager,fragments,titles)
        // A limit of 3 keeps every page, including the custom one held in customFragment, loaded
        // while the user switches tabs.
        vp.offscreenPageLimit = 3
        tab.setupWithViewPager(vp)
        // Opens on the weekly page at position 0.
        vp.currentItem = DEFAULT_INDEX
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
