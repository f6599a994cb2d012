/*
 * Loads the listen-book list from the server and shows it in a three-column grid with
 * pull-to-refresh. loadData adds the common parameters, shows a loading state, then sends the
 * request on an IO thread and delivers the result on the main thread. onItemClick takes a
 * RequestParams result and picks a branch from its code: show the list, go to the login check, or
 * show an error. The presenter is attached when the activity is constructed and detached in
 * onDestroy. The adapter is built on the first list result and reused for every later one.
 */
package com.telriro.word.ui.exam.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.classic.common.MultipleStatusView
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.exam.adapter.ListenBookListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.click.listener.ViewEventDispatcher
import app.exam.view.ItemClickListener
import app.exam.presenter.CommentPresenter
import app.exam.presenter.ListenBookListConsumer
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import login.LoginNavigator
import action.DimensionUtils
import params.RequestParams
import request.RequestBodyBuilder

/**
 * 展示听书页面
 */
class ListenBookListActivity : BaseWhiteStatusActivity() , ItemClickListener{


    /**
     * Set in initListeners. Any result handled before that point would throw, because the lateinit
     * property is still unset.
     */
    private lateinit var rcv: RecyclerView

    fun getPresenter() = presenterLazy

    /**
     * Branches on the result code. "0000" binds dataList, "0003" goes to
     * LoginNavigator.checkLogin, and every other code shows data.msg and the error view.
     */
    override fun onItemClick(data: RequestParams) {
        when (data.code) {
            "0000" -> {
                val list = data.dataList
                // An empty list switches to the empty view but still flows into the adapter code
                // below, so the adapter is created or cleared either way.
                if (list.isEmpty()) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }
                // The first result sets up the layout manager, the decoration and the adapter one
                // time only. Later results just replace the data through setList, so the spacing
                // decoration is never added twice.
                if (adapter == null) {
                    adapter = ListenBookListAdapter(list)
                    adapter!!.setOnItemClickListener(ViewEventDispatcher(this))
                    val appContext = MyApplication.getAppContext()
                    rcv!!.setLayoutManager(
                        GridLayoutManager(
                            appContext,
                            3
                        )
                    )
                    // A pixel size read from a dimension resource, used as the gap between grid
                    // cells.
                    val space = DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)

                    //添加自定义分割线
                    val decoration = GridItemDecoration(space)
                    // showEdge also pads the outer edges of the grid, not only the gaps between
                    // cells.
                    decoration.showEdge = true
                    rcv!!.addItemDecoration(decoration)
                    rcv!!.setAdapter(adapter)
                } else {
                    adapter?.setList(list)
                }
                // The request sends no page parameter and each response replaces the whole list,
                // so load-more is closed after every result.
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
            "0003" -> {
                LoginNavigator.checkLogin(this)
            }
            else -> {
                ToastUtils.showShort(data.msg)
                statusView?.showError()
            }
        }
    }

    /**
     * Created lazily on first access, which is the init block below, so the view is attached
     * before any request is made.
     */
    private val presenterLazy by lazy { CommentPresenter() }

    init {
        getPresenter().attachView(this)
    }

    override fun initListeners() {
        val titleBackView = findViewById<View>(R.id.titleView) as TitleBackView
        val multipleStatusView = findViewById<View>(R.id.statusView) as MultipleStatusView
        refreshLayout = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
        rcv = findViewById<View>(R.id.recy_list_pic_word) as RecyclerView
    }

    /**
     * The first load uses LAYOUT status. Pull-to-refresh uses REFRESH, so the loading UI can tell
     * the two apart.
     */
    override fun initData() {
        loadData(LoadStatus.LAYOUT)
    }

    override fun getLayoutId() = R.layout.activity_listen_book_list

    override fun setRetryListener() {
        super.setRetryListener()
        // Refresh is wired up here rather than in initListeners, where refreshLayout is only
        // looked up.
        refreshLayout?.setOnRefreshListener {
            loadData(LoadStatus.REFRESH)
        }
    }

    /**
     * 请求听书列表
     */
    fun loadData(type: LoadStatus) {
        val presenter = getPresenter()
        val params = RequestParams(null)
        RequestBodyBuilder.addCommonParams(params)
        // Runs before mRootView is used so that a detached presenter is caught before the loading
        // UI is called.
        presenter.checkViewAttached()
        presenter.mRootView?.showLoading("请求中...", type)
        // 确保数据模型已创建
        presenter.model
        val requestBody = RequestBodyBuilder.createRequestBody(params)
        // RxJava subscribe takes an onNext and an onError consumer. Both are
        // ListenBookListConsumer instances, told apart only by the last argument (0 or 1).
        val disposable = RetrofitManager.service.getListenBookList(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ListenBookListConsumer(presenter, type, 0), ListenBookListConsumer(presenter, type, 1))
        // The disposable is handed to the presenter so it is tracked along with the presenter's
        // other subscriptions.
        presenter.addSubscription(disposable)
    }

    /**
     * Stays null until the first list result arrives, and onItemClick uses that to decide whether
     * to create the adapter or update it.
     */
    var adapter: ListenBookListAdapter? = null


    override fun initViews() {
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
    }

}
