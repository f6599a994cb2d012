/*
 * Pages through the user's marked word books, filtered by labelType, 20 per request, through
 * ModelPresenterD.loadDataWithStatus. Results come back to onCommentPosted, which this fragment
 * implements as a CommentListener. The shared page field drives everything. Refresh resets it to
 * 1, load-more raises it before the request, and a failure lowers it back. Page 1 creates or
 * replaces the adapter's list and later pages append, and load-more stays on only while full pages
 * arrive.
 */
package com.telriro.word.ui.wordBook.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.listener.DispatchClickListener
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import app.callback.CommentListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_mark_words_list.*
import app.dispatch3.CallbackDispatcher
import login.LoginNavigator
import app.ui.presenter.ModelPresenterD
import params.RequestParams
import action.DimensionUtils
import request.RequestBodyBuilder

class MarkWordsListFragment : BaseFragment(), CommentListener {

    val presenter: ModelPresenterD by lazy { ModelPresenterD() }
    var adapter: MarkWordBookListAdapter? = null
    /**
     * Read from the arguments in onCreate. It is sent in the request and passed to the adapter to
     * pick the count caption.
     */
    var labelType: Int = 1 //1 已背、 2 重点词
    /**
     * The page of the last request. onCommentPosted uses it to choose between replacing and
     * appending.
     */
    var page = 1

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        presenter.attachView(this)
    }

    override fun initViews() {

        val itemAnimator = rcv?.itemAnimator
        // Turns off change animations so item updates do not flash. The cast assumes the animator
        // is a SimpleItemAnimator.
        itemAnimator?.let { (rcv?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false }
    }

    override fun setRetryListener() {
        super.setRetryListener()
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the result replace the list instead of appending to it.
                page = 1
                loadData(LoadStatus.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request. If the request fails, onCommentPosted
                // lowers it again so the same page is requested next time.
                page++
                loadData(LoadStatus.REFRESH)
            }
        })
        // Taps on the error view's retry button go through DispatchClickListener to this fragment.
        statusView?.setOnRetryClickListener(DispatchClickListener(this))
    }

    fun loadData(status: LoadStatus) {
        presenter.loadDataWithStatus(
            RequestParams(null).also {
                RequestBodyBuilder.addCommonParams(it)
                it.put("labelType", labelType)
                it.setPage(page)
                // This size of 20 must match the threshold of 20 in onCommentPosted, which decides
                // whether more pages may exist.
                it.setPageSize(20)
            },
            status
        )
    }

    override fun loadData() {
        loadData(LoadStatus.LAYOUT)
    }

    override fun getLayoutId() = R.layout.fragment_mark_words_list

    override fun onCommentPosted(result: RequestParams) {
        val code = result.resultCode()
        if (code == "0000") {
            val list = result.dataList()
            when (page) {
                1 -> {
                    result.removeKey("lexicons")
                    if (list.isEmpty())
                        statusView?.showEmpty()
                    else
                        statusView?.showContent()
                    // The adapter and the decoration are created once. Later first-page results
                    // only call setList.
                    if (adapter == null) {
                        adapter = MarkWordBookListAdapter(list, labelType).apply {
                            setOnItemClickListener(CallbackDispatcher(this@MarkWordsListFragment))
                        }
                        rcv.layoutManager = LinearLayoutManager(context)
                        rcv.setHasFixedSize(true)
                        rcv.addItemDecoration(
                            LinearItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)).apply {
                                showLast = true
                            }
                        )
                        rcv.adapter = adapter
                    } else {
                        adapter?.setList(list)
                    }
                }
                else -> {
                    // Pages after the first append to the existing adapter. If no adapter exists
                    // yet, nothing is added.
                    adapter.let {
                        it?.addData(list)
                    }
                }
            }
            // A page of 20 keeps load-more on, while 7 items turns it off. If the last page holds
            // exactly 20, one more request returns an empty list, which then turns load-more off.
            refreshLayout?.setEnableLoadMore(list.size >= 20)
            refreshLayout?.setEnableScrollContentWhenLoaded(list.size >= 20)
        } else if (code == "0003") {
            // 需要重新登录
            if (page > 1) page--
            context?.let { LoginNavigator.checkLogin(it) }
        } else {
            ToastUtils.showShort(result.message())
            // Rolling back keeps page in step with what is shown. On page 1 it stays at 1.
            if (page > 1) page--
            statusView?.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here pairs with the attach in init.
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the key is missing, labelType falls back to 1, the mastered list.
            labelType = it.getInt("labelType", 1)
        }
    }
}
