/*
 * Shows the user's wrong word books as a paged, pull-to-refresh list. loadWords sends pageIndex
 * and LIMIT with labelType 1, and onCommentPosted reads each page response: page 1 sets the empty
 * or content state and creates or refills the adapter, later pages are appended, and failures step
 * the page back or show the error state. The refresh, load-more and retry listeners are set up in
 * setRetryListener, while initListeners and initViews are left empty. The presenter is attached
 * when the activity is constructed and detached in onDestroy.
 */
package com.telriro.word.ui.wordBook.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.callback.CommentListener
import app.click.listener.ViewEventDispatcher
import ext.putCommonParams
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import login.LoginNavigator
import app.ui.presenter.ModelPresenterD
import params.RequestParams
import action.DimensionUtils
import listener.RetryClickListener

import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseBlackStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.telriro.word.ui.wordBook.fragment.WrongWordBookListAdapter
import kotlinx.android.synthetic.main.activity_my_wrong_word_book_list.*

class MyWrongWordBookListActivity : BaseBlackStatusActivity(), CommentListener {


    // One-based page number: reset to 1 on refresh, raised on load-more, and lowered again when a
    // later page fails.
    private var pageIndex = 1
    var adapter: WrongWordBookListAdapter? = null
    // The JvmName keeps the generated property getter from clashing with the explicit getPresenter
    // method below.
    @get:JvmName("lazyPresenter")
    private val presenter by lazy { ModelPresenterD() }

    init {
        getPresenter().attachView(this)
    }

    fun getPresenter(): ModelPresenterD {
        return presenter
    }

    override fun initListeners() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_wrong_word_book_list
    }

    override fun initViews() {

    }

    override fun setRetryListener() {
        // The base class's retry setup runs first; the listeners added here then cover refresh,
        // load-more and the status view's retry button.
        super.setRetryListener()
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                loadWords(LoadStatus.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so that loadWords asks for the next page.
                pageIndex++
                loadWords(LoadStatus.REFRESH)
            }
        })
        statusView?.setOnRetryClickListener(RetryClickListener(this))
    }

    override fun initData() {
        loadWords(LoadStatus.LAYOUT)
    }

    // The request carries no bookId, only labelType 1, the page number and LIMIT as the page size.
    private fun loadWords(type: LoadStatus) {
        getPresenter().loadDataWithStatus(
            RequestParams(null).apply {
                putCommonParams()
                put("labelType", 1)
                setPage(pageIndex)
                setLimit(LIMIT)
            }, type
        )
    }

    override fun onCommentPosted(data: RequestParams) {
        when (data.getCode()) {
            "0000" -> {
                val dataList = data.getDataList()
                if (pageIndex == 1) {
                    data.getList<Any>("lexicons")
                    if (dataList.isEmpty()) {
                        statusView?.showEmpty()
                    } else {
                        statusView?.showContent()
                    }
                    // The adapter, layout manager and edge decoration are created only on the
                    // first successful page; later first pages call setList instead.
                    if (adapter == null) {
                        adapter = WrongWordBookListAdapter(dataList).also {
                            it.setOnItemClickListener(ViewEventDispatcher(this))
                        }
                        rcv.let {
                            it.layoutManager = LinearLayoutManager(MyApplication.getAppContext())
                            it.setHasFixedSize(true)
                            it.addItemDecoration(
                                LinearItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)).also { d ->
                                    d.showEdge = true
                                }
                            )
                            it.adapter = adapter
                        }
                    } else {
                        adapter?.setList(dataList)
                    }
                } else {
                    adapter?.addData(dataList)
                }
                // Load-more and scroll-after-load are enabled after every successful page,
                // whatever the number of items it held.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
                    it.setEnableLoadMore(true)
                    it.setEnableScrollContentWhenLoaded(true)
                }
            }

            "0003" -> {
                LoginNavigator.checkLogin(this)
            }

            else -> {
                ToastUtils.showShort(data.getMessage())
                // A failed later page undoes the load-more increment; a failed first page shows
                // the error state.
                if (pageIndex > 1) {
                    pageIndex--
                } else {
                    statusView?.showError()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
    }

    companion object {
        /**
         * Page size sent with every list request.
         */
        private const val LIMIT = 20
    }
}
