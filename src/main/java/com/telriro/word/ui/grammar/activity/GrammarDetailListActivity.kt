/*
 * Shows the grammar entries of one type as a vertical list under a title. initViews reads
 * lexiconId, typeId and typeName from the intent. initListeners binds the status view and title
 * and reduces the refresh layout to plain over-scrolling. initData shows a layout loading state
 * and posts a Retrofit request, scheduled from IO to main, whose success and error consumers
 * report to the ListPresenter; the outcome arrives in onResponse. The presenter is attached in
 * init and detached in onDestroy.
 */
package com.telriro.word.ui.grammar.activity

import android.annotation.SuppressLint
import action.DimensionUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listener.BaseView
import app.network.callback.ResponseHandler
import com.blankj.utilcode.util.ToastUtils
import com.classic.common.MultipleStatusView
import com.telriro.commonlib.base.BaseActivity
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.grammar.adapter.GrammarDetailListRcvAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import consumer.ErrorConsumer
import app.ui.presenter2.ResultConsumer
import app.dispatch2.SchedulerUtils
import login.LoginNavigator
import app.dispatch3.CallbackDispatcher
import app.net.ApiServices as RetrofitManager
import params.RequestParams
import presenter.ListPresenter
import request.RequestBodyBuilder
import app.exception.ErrorMapper
import app.ui.income.MmkvLoader
import utils.MapUtils

@SuppressLint("CheckResult")
class GrammarDetailListActivity :
    BaseWhiteStatusActivity(),
    ResponseHandler {

    /**
     * Stays null until the first "0000" response, which creates it.
     */
    var adapter: GrammarDetailListRcvAdapter? = null

    @get:JvmName("lazyPresenter")
    private val presenter: ListPresenter by lazy { ListPresenter() }

    var lexiconId: String? = null
    var typeId: String? = null
    private var typeName: String? = null

    private val viewCache = mutableMapOf<Int, View?>()

    init {
        getPresenter().attachView(this)
    }

    companion object {
        const val INITIAL_COUNT = 0
    }

    override fun onResponse(data: RequestParams) {
        when (val responseCode = data.code()) {
            "0000" -> {

                val list = data.list()

                // An empty result still goes on to create or update the adapter; only the status
                // view differs.
                if (list.isEmpty()) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }

                // The RecyclerView is configured only when the adapter is first created, so the
                // item decoration is never added twice; later responses only replace the list.
                if (adapter == null) {
                    adapter = GrammarDetailListRcvAdapter(list)
                    // Item clicks are routed through a CallbackDispatcher that holds this
                    // activity.
                    adapter?.setOnItemClickListener(CallbackDispatcher(this))
                    (getCachedView(R.id.rcv) as RecyclerView).layoutManager = LinearLayoutManager(this)
                    (getCachedView(R.id.rcv) as RecyclerView).setHasFixedSize(true)
                    (getCachedView(R.id.rcv) as RecyclerView).addItemDecoration(LinearItemDecoration(DimensionUtils.dpToPx(4)).also { it.showLast = true })
                    (getCachedView(R.id.rcv) as RecyclerView).adapter = adapter
                } else {
                    adapter?.setList(list)
                }
            }
            "0003" -> {
                LoginNavigator.checkLogin(this)
            }
            else -> {
                ToastUtils.showShort(data.message())
                // Besides the toast, the loading state is switched off with the layout status and
                // the code from ErrorMapper.type.
                toggleLoading(false, loadStatus = LoadStatus.LAYOUT, code = ErrorMapper.type)
            }
        }
    }

    override fun initViews() {
        if (intent != null) {
            lexiconId = intent?.getStringExtra("lexiconId")
            typeId = intent?.getStringExtra("typeId")
            typeName = intent?.getStringExtra("typeName")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
    }

    override fun initListeners() {
        // Assigned here so the showEmpty and showContent calls in onResponse have a target.
        statusView = getCachedView(R.id.layoutStatusView) as MultipleStatusView?
        (getCachedView(R.id.tv_title) as TextView).text = typeName.toString()
        (getCachedView(R.id.refreshLayout) as SmartRefreshLayout).setEnableLoadMore(false)
        (getCachedView(R.id.refreshLayout) as SmartRefreshLayout).setEnableRefresh(false)
        (getCachedView(R.id.refreshLayout) as SmartRefreshLayout).setEnablePureScrollMode(true)
    }

    override fun initData() {
        val params = RequestParams(null)
        MmkvLoader.loadFromMmkv(
            "userLoginInfoFile",
            "userToken",
            "",
            "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")",
            params,
            "token"
        )

        params.put("lexiconId", lexiconId)
        params.put("typeId", typeId)

        val listPresenter = getPresenter()
        // The check runs before the presenter's view is used to show the loading layout; a null
        // view skips that step.
        listPresenter.checkViewAttached()
        val view = listPresenter.view
        if (view != null) {
            view.showLoading(null, LoadStatus.LAYOUT)
        }
        // Makes sure the presenter's model is created before the request is sent
        listPresenter.model.value
        val requestBody = RequestBodyBuilder.build(params)
        // The request body is built from the same params, including the token added from MMKV.
        val disposable = SchedulerUtils.ioToMain(
            RetrofitManager.service.getGrammarDetailList(requestBody),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        ).subscribe(ResultConsumer(listPresenter), ErrorConsumer(listPresenter))
        // The subscription is handed to the presenter rather than kept here, so the presenter
        // holds it from now on.
        listPresenter.addDisposable(disposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grammar_detail_list
    }

    /**
     * Also used by init, which runs during construction, so the lazy presenter is created and
     * attached at that point.
     */
    fun getPresenter(): ListPresenter {
        return presenter
    }

    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById<View>(id) }
    }
}
