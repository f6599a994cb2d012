package ui.listener

import app.refresh.RefreshLayout
import app.refresh.listener.OnRefreshListener2
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.ui.index.fragment.CourseFragment

class CourseRefreshListener(private val courseFragment: CourseFragment) :
    OnRefreshListener2 {
    override fun onRefresh(refreshlayout: RefreshLayout) {
        courseFragment.loadCourses(LoadStatus.REFRESH)
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        courseFragment.loadCourses(LoadStatus.REFRESH)
    }
}
