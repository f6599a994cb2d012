/*
 * Forwards the refresh layout's pull-to-refresh and load-more gestures to the course fragment's
 * loader.
 */
package ui.listener

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.ui.index.fragment.CourseFragment

class CourseRefreshListener(private val courseFragment: CourseFragment) :
    OnRefreshLoadMoreListener {
    override fun onRefresh(refreshlayout: RefreshLayout) {
        courseFragment.loadCourses(LoadStatus.REFRESH)
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        // Load-more also passes LoadStatus.REFRESH, so both gestures make the same call.
        courseFragment.loadCourses(LoadStatus.REFRESH)
    }
}
