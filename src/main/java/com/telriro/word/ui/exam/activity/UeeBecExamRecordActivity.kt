/*
 * Shows a paged list of exam records fetched from the server. loadData builds a request from the
 * stored user token and the current page, asks the presenter's view to show loading, and
 * subscribes two StatusCallback instances to the request. onLoadStatusChanged then handles the
 * reply code: on page 1 it replaces the list, building the adapter and RecyclerView on first use,
 * and on later pages it appends. Pull-to-refresh resets page to 1 and load-more increments it
 * before loading. The presenter is attached during construction and detached in onDestroy.
 */
package com.telriro.word.ui.exam.activity

import android.view.View
import action.DimensionUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.SchedulerUtils
import click.RecordItemClickListener
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.UeeBecExamRecordListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import app.exam.view.LoadStatusListener
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import params.RequestParams
import app.exam.presenter.StatusCallback
import app.exam.presenter.StatusPresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import request.RequestBodyBuilder
import utils.MapUtils

class UeeBecExamRecordActivity : BaseWhiteStatusActivity(), LoadStatusListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }
    /**
     * Created lazily, but the init block reads presenter, so in practice it is built when the
     * activity object is constructed.
     */
    private val presenterLazy: Lazy<StatusPresenter> = lazy { StatusPresenter() }
    val presenter: StatusPresenter
        get() = presenterLazy.value
    /**
     * 1-based page number sent as "pageno"; it also decides whether a reply replaces or appends.
     */
    private var page = 1
    private var adapter: UeeBecExamRecordListAdapter? = null
    /**
     * Caches findViewById results per id. getOrPut only skips the lookup when the stored value is
     * non-null, so an id that returned null is looked up again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    private fun <T : View> getCachedView(resId: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(resId) { findViewById(resId) } as T?
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_uee_bec_exam_record
    }

    /**
     * Runs at construction, before any lifecycle callback, so the view is attached before initData
     * triggers the first load.
     */
    init {
        presenter.attachView(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun initData() {
        // First load uses LAYOUT status, while refresh and load-more both pass REFRESH.
        loadData(LoadStatus.LAYOUT)
    }

    override fun initViews() {
    }

    override fun initListeners() {
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadData(LoadStatus.REFRESH)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request, so a failed load-more still leaves page
                // incremented.
                page++
                loadData(LoadStatus.REFRESH)
            }
        })
    }
    override fun onLoadStatusChanged(data: RequestParams, type: LoadStatus) {
        // "0000" is handled as success, "0003" sends the user to the login check, and any other
        // code shows the server's msg.
        if(data.code == "0000"){
            val data = data.list
            if (page == 1) {
                if (data.isEmpty()) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }
                if (adapter == null) {
                    adapter = UeeBecExamRecordListAdapter(data)
                    // The child view id must be registered before item child clicks reach
                    // RecordItemClickListener.
                    adapter!!.addChildClickViewIds(2131297214)
                    adapter?.setOnItemChildClickListener(RecordItemClickListener(this))
                    // RecyclerView setup runs only when the adapter is first created, so the item
                    // decoration is added once.
                    getCachedView<RecyclerView>(R.id.rcv)!!.layoutManager = LinearLayoutManager(this)
                    getCachedView<RecyclerView>(R.id.rcv)!!.setHasFixedSize(true)
                    getCachedView<RecyclerView>(R.id.rcv)!!.addItemDecoration(LinearItemDecoration(DimensionUtils.dpToPx(4)).apply { showEdge = true })
                    getCachedView<RecyclerView>(R.id.rcv)!!.adapter = adapter
                } else {
                    adapter?.setList(data)
                }
            } else {
                adapter?.addData(data)
            }
            getCachedView<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
                val dataSize = data.size
                // Fewer than 20 rows ends paging. For example, 12 rows sets no-more-data, while 20
                // rows keeps load-more enabled.
                if (dataSize < 20) {
                    setNoMoreData(true)
                } else {
                    setEnableLoadMore(dataSize >= 20)
                    setEnableScrollContentWhenLoaded(dataSize >= 20)
                }
            }
        } else if (data.code == "0003") {
            LoginNavigator.checkLogin(this)
        } else {
            ToastUtils.showShort(data.msg)
        }
    }
    fun loadData(loadStatus: LoadStatus) {
        val params = RequestParams(null)
        // If no token is stored, an empty string is sent.
        val mmkv: MMKV = MMKV.mmkvWithID("userLoginInfoFile")
        params.put("token", mmkv.decodeString("userToken", ""))
        params.put("pageno", page)
        val statusPresenter = presenter
        statusPresenter.checkViewAttached()
        statusPresenter.view?.showLoading("加载数据...", loadStatus)
        // Creates the presenter's lazily built model before the request is sent
        statusPresenter.model
        val requestBody = RequestBodyBuilder.build(params)
        // Index 0 and index 1 tell the two StatusCallback instances apart, one for the success
        // result and one for the error. The disposable is handed to the presenter.
        val disposable = RetrofitManager.service.getExamRecordList(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(
                StatusCallback(statusPresenter, loadStatus, 0),
                StatusCallback(statusPresenter, loadStatus, 1)
            )
        statusPresenter.addSubscription(disposable)
    }
}
