/*
 * Shows the user's wrong-word books as a paged list that grows with pull-up loading and resets on
 * pull-down refresh. loadData builds a request for the current pageNo, 20 rows a page, and hands
 * it to the presenter, which the fragment attached itself to in onCreate. onCommentPosted takes
 * each result and either sets up the RecyclerView on a first page, replaces its rows, or appends
 * them. pageNo is shared state: refresh resets it to 1, load-more increments it before loading,
 * and failures step it back. Views come from a cache that is emptied whenever the view hierarchy
 * is destroyed.
 */
package com.telriro.word.ui.wordBook.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.CommentListener
import app.dispatch2.MultiClickListener
import app.ui.presenter.ModelPresenterD
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlin.Lazy
import action.DimensionUtils
import utils.ViewUtils
import app.click.listener.StatusBarUtils
import login.LoginNavigator
import app.click.CountryChangeListener
import request.RequestBodyBuilder
import params.RequestParams

class MyWrongWordBookListFragment : BaseFragment(), CommentListener {
    /**
     * The presenter is created on first access, which is the attachView call in onCreate.
     */
    private val presenterLazy: Lazy<ModelPresenterD> = lazy {
        ModelPresenterD()
    }
    private val presenter: ModelPresenterD
        get() = presenterLazy.value
    var adapter: WrongWordBookListAdapter? = null
    /**
     * Page to request next. Page 1 means an initial load or a refresh, and the result handler
     * treats it as a full reload instead of an append.
     */
    var pageNo = 1
    /**
     * Keyed by view id and valid only for the current view hierarchy, so onDestroyView and
     * clearViewCache both empty it.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int
        {
            return R.layout.fragment_my_wrong_word_book_list
        }

    override fun initViews() {
        val view = findCachedView(R.id.v_state)!!
        val stateHeight = StatusBarUtils.getStatusBarHeight()
        // The top margin is the status bar height plus the 44dp dimension in pixels. For example,
        // a 24px status bar with 132px for 44dp at 3x density gives 156px.
        ViewUtils.setTopMargin(
            view,
            stateHeight + MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_44)
        )
    }

    override fun loadData() {
        loadData(LoadStatus.LAYOUT)
    }

    fun loadData(loadStatus: LoadStatus) {
        val requestParams = RequestParams(null)
        RequestBodyBuilder.prepare(requestParams)

        requestParams.put("labelType", 1)
        requestParams.pageNum = pageNo
        // The size < 20 check in onCommentPosted depends on this page size to decide when paging
        // is over.
        requestParams.pageSize = 20

        // *开始加载数据
        presenter.loadDataWithStatus(requestParams,loadStatus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onCommentPosted(data: RequestParams) {
        val code = data.code
        if (code == "0000") {
            val list = data.dataList
            // On a first page, the status view switches to empty or content, and the list is
            // either built or fully replaced.
            if (pageNo == 1) {
                data.remove("lexicons")
                if (list.size == 0) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }
                // The RecyclerView is configured only on the first successful first page, so the
                // layout manager and decoration are added once. Later refreshes only swap the rows
                // with setList.
                if (adapter == null) {
                    adapter = WrongWordBookListAdapter(list as MutableList<Map<String, Any>>)
                    adapter!!.setOnItemClickListener(CountryChangeListener(this))
                    (findCachedView(R.id.rcv) as RecyclerView)
                        .layoutManager = LinearLayoutManager(MyApplication.getAppContext())
                    (findCachedView(R.id.rcv) as RecyclerView).setHasFixedSize(true)
                    val decoration = LinearItemDecoration(
                        DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)
                    )
                    decoration.showLast = true
                    (findCachedView(R.id.rcv) as RecyclerView).addItemDecoration(decoration)
                    (findCachedView(R.id.rcv) as RecyclerView).adapter = adapter
                } else {
                    adapter?.setList(list)
                }
            } else {
                adapter?.addData(list)
            }
            val refreshLayout = findCachedView(R.id.refreshLayout) as SmartRefreshLayout?
            val size = list.size
            if (refreshLayout != null) {
                // A short page ends paging. With 20 per page, 7 rows marks no more data, while
                // exactly 20 keeps load-more enabled for another request.
                if (size < 20) {
                    refreshLayout.setNoMoreData(true)
                } else {
                    refreshLayout.setEnableLoadMore(size >= 20)
                    refreshLayout.setEnableScrollContentWhenLoaded(size >= 20)
                }
            }
        } else if (code == "0003") {
            // This undoes the increment from onLoadMore, so the next load-more asks for the same
            // page again. For example, a failed page 3 leaves pageNo at 2, and page 1 never drops
            // below 1.
            if (pageNo > 1) pageNo--
            context?.let {
                LoginNavigator.checkLogin(
                    it
                )
            }
        } else {
            if (pageNo > 1) pageNo--
            ToastUtils.showShort(data.message)
            statusView?.showError()
        }
    }

    override fun setRetryListener() {
        super.setRetryListener()

        // Both gestures reuse loadData with REFRESH status. onRefresh restarts at page 1, and
        // onLoadMore advances pageNo before its request.
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                loadData(LoadStatus.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNo++
                loadData(LoadStatus.REFRESH)
            }
        })
        statusView?.setOnRetryClickListener(MultiClickListener(this))
    }

    // Looks a view up by id and keeps it until the view is destroyed.
    fun findCachedView(id: Int): View? {
        // Returns null when the fragment has no view or the id is not found. Misses are not
        // stored, so a later call looks the view up again.
        var view = viewCache[id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        @JvmField
        val defaultState = 0
    }
}
