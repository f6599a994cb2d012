package ui.listener

import app.refresh.RefreshLayout
import app.refresh.listener.OnRefreshListener2
import com.telriro.word.ui.index.fragment.QuestionHomeFragment

class QuestionRefreshListener(private val questionFragment: QuestionHomeFragment) :
    OnRefreshListener2 {
    override fun onRefresh(refreshlayout: RefreshLayout) {
        questionFragment.requestHomeData()
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {}
}
