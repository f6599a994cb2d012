/*
 * Pages the wrong-word list: refresh resets pageNo to 1, load-more advances it by one, and both
 * request data with LoadStatus.REFRESH.
 */
package app.exam.listener

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.ui.exam.fragment.MyWrongWordLogListFragment

internal class WrongWordRefreshListener(
    private val fragment: MyWrongWordLogListFragment
) : OnRefreshLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before requesting, so a load-more from page 3 asks for page 4.
        fragment.pageNo++
        fragment.requestData(LoadStatus.REFRESH)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.pageNo = 1
        fragment.requestData(LoadStatus.REFRESH)
    }
}
