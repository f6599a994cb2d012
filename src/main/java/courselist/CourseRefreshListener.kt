/*
 * Pages my courses through the fragment's pageIndex and pageCount. Pulling down resets to page 1
 * and reloads; pulling up loads the next page.
 */
package courselist

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.ui.course.fragment.MyCourseFragment

/**
 * My courses: pulling up loads the next page while there is one.
 */
class CourseRefreshListener(val fragment: MyCourseFragment) : RefreshListenerAdapter() {
    override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
        fragment.pageIndex = 1
        fragment.loadCourses(false, LoadStatus.REFRESH)
    }

    override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
        if (fragment.pageIndex < fragment.pageCount) {
            fragment.pageIndex++
            fragment.loadCourses(true, LoadStatus.REFRESH)
        } else {
            // No load runs on the last page, so the footer is closed here. Example: pageIndex 3 of
            // pageCount 3 only closes it.
            refreshLayout.finishLoadmore()
        }
    }
}
