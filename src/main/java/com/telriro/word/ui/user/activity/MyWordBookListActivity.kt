/*
 * Lists word books from getMyWordBookList in a three-column grid, 20 per page, with
 * pull-to-refresh and load-more. requestWordBooks builds the request from stored login values and
 * pageIndex, shows the loading state and hands the subscription to the presenter. The presenter is
 * attached in init and detached in onDestroy. Responses arrive in onSearchResult, which builds or
 * refills the adapter for page one and appends later pages. It turns load-more off when a page
 * comes back short. pageIndex is the state every path reads, so each entry point sets it before it
 * requests.
 */
package com.telriro.word.ui.user.activity

import app.grayscale.ItemActionListener
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import request.RequestBodyBuilder
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.user.adapter.MyWordBookListAdapter
import com.telriro.word.ui.wordBook.activity.HotWordBookListActivity
import app.callback.SearchListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import action.DimensionUtils
import app.dispatch2.SchedulerUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_mywordbook_list.*
import login.LoginNavigator
import app.ui.income.MmkvLoader
import app.net.ApiServices as RetrofitManager
import app.ui.presenter.ModelPresenterE
import app.ui.presenter.ResultConsumerD
import params.RequestParams
import util.LayoutInflaterUtils
import utils.ViewUtils

class MyWordBookListActivity : BaseWhiteStatusActivity(), SearchListener {
    /**
     * Stays null until the first successful page-one response creates it in onSearchResult, and
     * every later use of it is null-safe.
     */
    var adapter: MyWordBookListAdapter? = null
    private val presenterLazy: Lazy<ModelPresenterE> = lazy {
        ModelPresenterE()
    }
    /**
     * 1-based page number sent as params.page. The value 1 (DEFAULT_INDEX + 1) marks the first
     * page in both requestWordBooks and onSearchResult.
     */
    var pageIndex = 1
    /**
     * Filled from the "lexicons" entry of a page-one response while still null or empty, then
     * kept. Later responses do not overwrite a non-empty list.
     */
    var lexiconList: List<Map<String, Any>>? = null

    /**
     * Inflated in initListeners and handed to statusView when page one is empty. Its tv_go button
     * opens HotWordBookListActivity.
     */
    var emptyView: View? = null

    init {
        getPresenter().attachView(this)
    }

    private fun getPresenter(): ModelPresenterE {
        return presenterLazy.value
    }

    override fun setRetryListener() {
        super.setRetryListener()
        // The retry button goes back to page one, clears the status view and reloads with the
        // LAYOUT status through initData.
        statusView?.setOnRetryClickListener {
            //重试
            pageIndex = 1
            statusView?.showEmpty()
            initData()
        }

        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more also uses REFRESH. pageIndex is raised before the request so that
                // onSearchResult sees a later page and appends instead of replacing.
                pageIndex += 1
                requestWordBooks(LoadStatus.REFRESH)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                requestWordBooks(LoadStatus.REFRESH)
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_mywordbook_list
    }

    override fun initViews() {
    }

    override fun initListeners() {
        emptyView = LayoutInflaterUtils.inflate(R.layout.layout_include_no_collect_data)
        emptyView?.findViewById<View>(R.id.tv_go)?.let { tv ->
            ViewUtils.setOnClick(tv) {
                HotWordBookListActivity.start(this@MyWordBookListActivity)
            }
        }
    }

    override fun initData() {
        requestWordBooks(LoadStatus.LAYOUT)
    }


    fun requestWordBooks(loadStatus: LoadStatus) {
        val presenter = getPresenter()
        val params = RequestParams(null)
        // Passes MmkvLoader the MMKV file and key names, an empty default, and the params with
        // "token" as the entry name.
        MmkvLoader.loadFromMmkv("userLoginInfoFile", "userToken", "",
                "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")", params, "token")
        // Only the first page carries lexiconData = 0 (DEFAULT_INDEX). For example, pageIndex 1
        // adds it and pageIndex 2 does not.
        if (pageIndex == DEFAULT_INDEX + 1) {
            params.put("lexiconData", DEFAULT_INDEX)
        }
        params.page = pageIndex
        params.pageSize = 20
        presenter.checkViewAttached()
        presenter.mRootView?.showLoading("请求中...", loadStatus)
        val requestBody = RequestBodyBuilder.build(params)
        // Both ResultConsumerD instances get the same presenter and loadStatus and differ only by
        // 0 and 1. The disposable is given to the presenter to hold.
        val disposable = SchedulerUtils.applyIoToMain(RetrofitManager.service.getMyWordBookList(requestBody),
                "RetrofitManager.service.\u2026chedulerUtils.ioToMain())")
                .subscribe(ResultConsumerD(presenter, loadStatus, 0), ResultConsumerD(presenter, loadStatus, 1))
        presenter.addSubscription(disposable)
    }


    override fun onSearchResult(data: RequestParams) {
        // Routes on the response code. "0000" fills the list, and "0003" goes to
        // LoginNavigator.checkLogin. Any other code shows the message as a toast and switches to
        // the error view.
        when (data.getCode()) {
            "0000" -> {
                val dataList = data.getDataList()
                if (pageIndex == DEFAULT_INDEX + 1) {
                    //第一页码，获取词书数据
                    if (lexiconList.isNullOrEmpty()) {
                        lexiconList = data.getList("lexicons")
                    }
                    // An empty first page shows emptyView stretched to match the parent (-1 by
                    // -1). The adapter is still created or refilled below with the empty list.
                    if (dataList.isEmpty()) {
                        statusView?.showEmpty(emptyView, RelativeLayout.LayoutParams(-1, -1))
                    } else {
                        statusView?.showContent()
                    }
                    // The adapter is created only once. Later page-one responses reuse it through
                    // setList, so the layout manager and item decoration are not added a second time.
                    adapter?.let {
                        it.setList(dataList)
                    } ?: MyWordBookListAdapter(dataList).also {
                        adapter = it
                        it.setOnItemClickListener(ItemActionListener(this))
                    }.let { adapter ->
                        rcv.layoutManager = GridLayoutManager(MyApplication.getAppContext(), 3)
                        rcv.setHasFixedSize(true)
                        rcv.addItemDecoration(GridItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)).apply { showEdge = true })
                        rcv.adapter = adapter
                    }

                } else {
                    // Pages after the first are appended to the existing adapter.
                    adapter?.addData(dataList)
                }
                // Load-more stays on only after a full page. 20 items keeps it enabled, while 13
                // or 0 items disables it and ends paging until a refresh.
                refreshLayout?.setEnableLoadMore(!dataList.isEmpty() && dataList.size >= 20)
                refreshLayout?.setEnableScrollContentWhenLoaded(!dataList.isEmpty() && dataList.size >= 20)
            }
            "0003" -> LoginNavigator.checkLogin(this@MyWordBookListActivity)
            else -> {
                ToastUtils.showShort(data.getMessage())
                statusView?.showError()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init.
        getPresenter().detachView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
