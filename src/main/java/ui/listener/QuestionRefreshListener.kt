/*
 * Reloads the question home data when the refresh layout is pulled down.
 */
package ui.listener

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.telriro.word.ui.index.fragment.QuestionHomeFragment

class QuestionRefreshListener(private val questionFragment: QuestionHomeFragment) :
    OnRefreshLoadMoreListener {
    override fun onRefresh(refreshlayout: RefreshLayout) {
        questionFragment.requestHomeData()
    }

    /**
     * Load-more does nothing, so this listener never requests more data.
     */
    override fun onLoadMore(refreshlayout: RefreshLayout) {}
}
