/*
 * Shows a paged list of coin records, fetching expense records when the "isExpenses" argument is
 * true and income records otherwise. Pull-to-refresh resets pageNum to 1 and load-more raises it,
 * then loadData sends a token-bearing request for 20 items of that page. The reply reaches
 * onWordReviewed, because this fragment is the view attached to its ReplyPresenter. pageNum is the
 * shared state: it decides whether results replace or extend the adapter, and it is stepped back
 * by one when a later page fails, so the next load-more asks for the same page again.
 */
package com.telriro.word.ui.user.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.user.activity.SakuraCoinUseDetailActivity
import com.telriro.word.ui.user.adapter.SakuraCoinUseListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import app.word.callback.WordReviewCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import action.getDimensionPixelSize
import action.dpToPx
import utils.setVisible
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_sakura_coin_use.*
import login.checkLogin
import app.net.ApiServices as RetrofitManager
import params.RequestParams
import app.request.ReplyPresenter
import app.exception.ErrorMapper
import utils.getValue
import app.dispatch2.SchedulerUtils

class SakuraCoinUseFragment : BaseFragment(), WordReviewCallback {

    private val presenter by lazy {
        ReplyPresenter()
    }

    /**
     * Read once in onCreate; it picks the endpoint and loading text in loadData and is passed to
     * the adapter so rows can render either record kind.
     */
    private var isExpenses: Boolean = false

    /**
     * Created on the first successful first-page reply and reused afterwards, so later refreshes
     * only swap its list.
     */
    private var adapter: SakuraCoinUseListAdapter? = null
    /**
     * One-based page index, never below 1: every decrement is guarded by pageNum > 1 or happens
     * only on a page past the first.
     */
    private var pageNum = 1

    /**
     * Attached at construction, before any request can be made, and detached again in onDestroy.
     */
    init {
        presenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isExpenses = it.getBoolean("isExpenses", false)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_sakura_coin_use

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun initViews() {
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                loadData(LoadStatus.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum += 1
                loadData(LoadStatus.REFRESH)
            }
        })
    }

    override fun loadData() {
        loadData(LoadStatus.LAYOUT)
    }

    private fun loadData(status: LoadStatus) {
        val presenter = presenter
        val params = RequestParams(null)
        val token = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        params.put("token", token)
        params.pageNum = pageNum
        params.pageSize = 20
        // Only the first-page request carries clearRule; the first-page reply is also the only
        // place its "clearRule" value is read back.
        if (pageNum == 1) {
            params.put("clearRule", 0)
        }

        if (isExpenses) {
            presenter.checkViewAttached()
            presenter.view?.showLoading("\u52a0\u8f7d\u4e2d...", status)
            val requestBody = params.buildRequestBody()
            // On failure the counter steps back only above 1, e.g. a failed load-more from 2 to 3
            // leaves pageNum at 2; the error then shows with ErrorMapper.defaultCode and an empty
            // message when the throwable has none.
            val disposable = RetrofitManager.service.getCoinExpenseRecords(requestBody)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({ result ->
                    presenter.view?.apply {
                        showLoadStatus(status)
                        onWordReviewed(result)
                    }
                }, { throwable ->
                    if (pageNum > 1) pageNum -= 1
                    presenter.view?.showPageStatus(throwable.message ?: "", ErrorMapper.defaultCode, status)
                })
            presenter.addSubscription(disposable)
        } else {
            presenter.checkViewAttached()
            presenter.view?.showLoading("\u52a0\u8f7d\u6570\u636e...", status)
            val requestBody = params.buildRequestBody()
            val disposable = RetrofitManager.service.getCoinIncomeRecords(requestBody)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({ result ->
                    presenter.view?.apply {
                        showLoadStatus(status)
                        onWordReviewed(result)
                    }
                }, { throwable ->
                    if (pageNum > 1) pageNum -= 1
                    presenter.view?.showPageStatus(throwable.message ?: "", ErrorMapper.defaultCode, status)
                })
            presenter.addSubscription(disposable)
        }
    }

    /**
     * Handles three outcomes by reply code: "0000" fills the list, "0003" rolls back the page and
     * runs the login check, and any other code shows the reply message.
     */
    override fun onWordReviewed(data: RequestParams) {
        if (data.code == "0000") {
            val dataList = data.dataList
            // A first-page reply replaces the whole list and picks between the empty and content
            // views; later pages only append.
            if (pageNum == 1) {
                if (dataList.isEmpty()) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }
                if (adapter == null) {
                    adapter = SakuraCoinUseListAdapter(dataList, isExpenses)
                    rcv.layoutManager = LinearLayoutManager(context)
                    // 间距处理
                    val itemDecoration = LinearItemDecoration(context?.getDimensionPixelSize(R.dimen.space_dp_10) ?: 10.dpToPx())
                    itemDecoration.showFirst = true
                    rcv.addItemDecoration(itemDecoration)
                    rcv.adapter = adapter
                } else {
                    adapter?.setList(dataList)
                }
                // 规则说明只在外层页面尚未设置时写入
                val rule = data.getValue("clearRule", "")
                // The rule text goes to the host only when it is a SakuraCoinUseDetailActivity
                // with no ruleTips yet, and tv_rule is shown only for a non-empty rule.
                if (activity is SakuraCoinUseDetailActivity) {
                    val parentActivity = (activity as SakuraCoinUseDetailActivity)
                    if (parentActivity.ruleTips.isNullOrEmpty()) {
                        parentActivity.ruleTips = rule
                        parentActivity.findViewById<TextView>(R.id.tv_rule).setVisible(rule.isNotEmpty())
                    }
                }
            } else {
                adapter?.addData(dataList)
            }
            // Must match params.pageSize: a short page such as 7 records marks no more data, while
            // a full page of 20 keeps load-more enabled.
            val pageSize = 20
            val recordsSize = dataList.size

            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.run {
                if (recordsSize < pageSize) {
                    setNoMoreData(true)
                } else {
                    setEnableLoadMore(recordsSize >= pageSize)
                    setEnableScrollContentWhenLoaded(recordsSize >= pageSize)
                }
            }
        } else if (data.code == "0003") {
            if (pageNum > 1) pageNum -= 1
            context?.let { it.checkLogin() } // 未登录
        } else {
            // On a first page the error view appears only when no list was ever shown, so a failed
            // refresh keeps the old rows; a failed later page rolls the counter back.
            ToastUtils.showShort(data.msg)
            if (pageNum == 1) {
                if (adapter == null) {
                    statusView?.showError()
                }
            } else {
                pageNum -= 1
            }
        }
    }
}
