package app.ui

import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.ui.user.fragment.MyOrdersFragment
import da.f_2
import fa.g_2

class OrderRefreshListener(val fragment: MyOrdersFragment) : g_2 {
    /**
     * Resets to the first page and reloads.
     */
    override fun a(refreshLayout: f_2) {
        fragment.page = 1
        fragment.loadOrders(LoadStatus.REFRESH)
    }

    /**
     * Advances one page, but the load still uses LoadStatus.REFRESH.
     */
    override fun c(refreshLayout: f_2) {
        fragment.page = fragment.page + 1
        fragment.loadOrders(LoadStatus.REFRESH)
    }
}
