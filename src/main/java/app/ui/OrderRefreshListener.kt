/*
 * Drives MyOrdersFragment paging from a refresh layout. A refresh sets page back to 1, and
 * load-more increments it, for example from 1 to 2. Both then reload with loadOrders and the
 * REFRESH status.
 */
package app.ui

import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.ui.user.fragment.MyOrdersFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class OrderRefreshListener(val fragment: MyOrdersFragment) : OnRefreshLoadMoreListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.page = 1
        fragment.loadOrders(LoadStatus.REFRESH)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.page = fragment.page + 1
        fragment.loadOrders(LoadStatus.REFRESH)
    }
}
