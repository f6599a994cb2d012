/*
 * Keeps an XTabLayout and a ViewPager2 in step. attach builds the tabs, rebuilds them on the
 * adapter's onChanged, and links selection both ways; item-range notices leave the tabs as they
 * are.
 */
package app.media

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.androidkun.xtablayout.XTabLayout

/**
 * Links an XTabLayout with a ViewPager2: one tab per page, configured by [strategy]; selecting a
 * tab shows its page and paging selects its tab.
 */
class TabLayoutMediator(
    private val tabLayout: XTabLayout,
    private val viewPager: ViewPager2,
    private val strategy: TabConfigurationStrategy
) {
    interface TabConfigurationStrategy {
        fun onConfigureTab(tab: XTabLayout.Tab, position: Int)
    }

    fun attach() {
        populateTabs()
        // The adapter must be set before attach: with none, no observer is registered and the tabs
        // are never rebuilt.
        viewPager.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = populateTabs()
        })
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Skips a tab that is already selected, so the tab listener does not call
                // setCurrentItem again for the page just shown.
                if (tabLayout.selectedTabPosition != position) tabLayout.getTabAt(position)?.select()
            }
        })
        tabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) = viewPager.setCurrentItem(tab.position, true)
            override fun onTabUnselected(tab: XTabLayout.Tab) {}
            override fun onTabReselected(tab: XTabLayout.Tab) {}
        })
    }

    private fun populateTabs() {
        tabLayout.removeAllTabs()
        val count = viewPager.adapter?.itemCount ?: 0
        for (i in 0 until count) {
            val tab = tabLayout.newTab()
            strategy.onConfigureTab(tab, i)
            // Only the tab at the pager's current item is added selected. With 3 pages on page 1,
            // the second tab comes back chosen.
            tabLayout.addTab(tab, i == viewPager.currentItem)
        }
    }
}
