/*
 * Drives MyCouponsFragment paging from a refresh layout. A refresh resets page to 1, and load-more
 * raises it by one, for example from 3 to 4. Both then call loadCoupons with the REFRESH status.
 */
package app.ui

import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.ui.user.fragment.MyCouponsFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CouponRefreshListener(val fragment: MyCouponsFragment) : OnRefreshLoadMoreListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.page = 1
        fragment.loadCoupons(LoadStatus.REFRESH)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.page = fragment.page + 1
        fragment.loadCoupons(LoadStatus.REFRESH)
    }
}
