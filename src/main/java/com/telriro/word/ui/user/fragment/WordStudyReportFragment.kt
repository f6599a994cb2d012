/*
 * Shows a study report as three tabbed pages in a CustomViewPager driven by an XTabLayout.
 * loadData builds the pages and keeps the third one in customFragment. The tab listener added in
 * setRetryListener uses that reference to open its date picker when the third tab is selected.
 * initViews sizes a status-bar spacer, and views are fetched through a cache that is cleared in
 * onDestroyView.
 */
package com.telriro.word.ui.user.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.androidkun.xtablayout.XTabLayout
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.commonlib.view.customView.CustomViewPager
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import utils.ViewUtils
import com.blankj.utilcode.util.BarUtils as StatusBarUtils

class WordStudyReportFragment : BaseFragment() {


    var reportTitle: String? = null

    /**
     * Stays null until loadData runs, and until then the tab listener's safe call does nothing.
     */
    private var customFragment: MyWordStudyReportCustomFragment? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_word_study_report
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun setRetryListener() {
        super.setRetryListener()

        (getCachedView(R.id.tab) as XTabLayout?)?.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // Position 2 is the third page added in loadData, the
                // MyWordStudyReportCustomFragment held in customFragment.
                if (tab?.position == 2) {
                    customFragment?.showDatePicker()
                }
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }
        })
    }

    override fun initViews() {
        // Example: a 72 px status bar plus 44 dp at 3x density (132 px) gives a 204 px spacer; the
        // !! throws if the layout lacks v_state.
        ViewUtils.setHeight(
            getCachedView(R.id.v_state)!!,
            StatusBarUtils.getStatusBarHeight() + MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_44),
        )
    }

    val fragments: ArrayList<Fragment> = ArrayList()
    override fun loadData() {

        val titles = ArrayList<String>()


        // The order pages are added here fixes the tab positions, and the listener depends on the
        // custom page staying at index 2.
        fragments.add(MyWordStudyReportWeekFragment())
        titles.add("周报")


        val fragment1 = MyWordStudyReportMothFragment()
        val args1 = Bundle()
        args1.putInt("type", 1)
        fragment1.arguments = args1
        fragments.add(fragment1)
        titles.add("月报")

        val fragment2 = MyWordStudyReportCustomFragment()
        val args2 = Bundle()
        args2.putInt("type", 1)
        fragment2.arguments = args2
        customFragment = fragment2
        fragments.add(fragment2)
        titles.add("自定义时间段")


        val adapter = ViewPagerFragmentStateAdapter(childFragmentManager, fragments, titles)
        (getCachedView(R.id.vp) as CustomViewPager).adapter = adapter
        (getCachedView(R.id.vp) as CustomViewPager).offscreenPageLimit = 3
        (getCachedView(R.id.tab) as XTabLayout).setupWithViewPager(getCachedView(R.id.vp) as CustomViewPager)
        (getCachedView(R.id.vp) as CustomViewPager).currentItem = 0
    }


    private val cachedViews = mutableMapOf<Int, View>()
    fun getCachedView(id: Int): View? {
        return cachedViews[id] ?: view?.findViewById<View>(id)?.also {
            cachedViews[id] = it
        }
    }

    /**
     * Called from onDestroyView so references into a destroyed view hierarchy are not reused.
     */
    override fun clearViewCache() {
        cachedViews.clear()
    }
}
