/*
 * Shows two study-report pages, word memorising and question practice, as tabs over vp. The title
 * bar's right icon uses R.drawable.time, and its clicks go to ClickActionListener.
 */
package com.telriro.word.ui.user.activity

import androidx.fragment.app.Fragment
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.word.R
import com.telriro.word.ui.user.fragment.QuestionStudyReportFragment
import com.telriro.word.ui.user.fragment.WordStudyReportFragment
import kotlinx.android.synthetic.main.activity_study_report.*
import app.dialog.ClickActionListener

class StudyReportActivity : BaseWhiteStatusActivity() {

    override fun getLayoutId(): Int = R.layout.activity_study_report

    val fragments = ArrayList<Fragment>()

    override fun initViews() {
    }

    override fun initListeners() {
        title_view.setRightIcon(R.drawable.time,ClickActionListener(this))
    }

    override fun initData() {
        val titles = ArrayList<String>()
        // Each fragment is added next to its title so that the two lists stay index-aligned for
        // ViewPagerFragmentStateAdapter.
        fragments.apply {
            add(WordStudyReportFragment())
            titles.add("背词报告")
            add(QuestionStudyReportFragment())
            titles.add("刷题报告")
        }
        vp.adapter = ViewPagerFragmentStateAdapter(supportFragmentManager,fragments,titles)
        // A limit of 2 covers both pages, so switching tabs does not drop either one.
        vp.offscreenPageLimit = 2
        tab.setupWithViewPager(vp)
        vp.currentItem = DEFAULT_INDEX
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
