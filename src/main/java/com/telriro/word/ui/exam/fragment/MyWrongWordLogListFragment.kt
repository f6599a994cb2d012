/*
 * Shows a paged list of wrong-word log entries and lets the user delete them one at a time or in
 * batches. loadData resets to page one and calls requestData, which sends the token and paging
 * fields through the presenter. Results come back into onFinish, which builds the adapter and
 * RecyclerView on the first successful page and then replaces or appends rows. Delete results
 * arrive in onProgress and EventBus delete events arrive in handleEvent; both remove adapter rows
 * and then show the empty state once the list runs out. The presenter is created lazily, attached
 * at construction and detached in onDestroy.
 */
package com.telriro.word.ui.exam.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import action.DimensionUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import marker.BindEventBus
import app.click.CountryChangeListener
import app.click.listener.ViewEventDispatcher
import app.download.listener.ProgressListener
import app.exam.listener.WrongWordRefreshListener
import login.LoginNavigator
import app.net.ApiServices
import presenter.WrongLogConsumer
import presenter.WrongLogPresenter
import params.RequestParams
import request.RequestBodyBuilder
import app.dispatch2.SchedulerUtils
import app.ui.income.MmkvLoader
import utils.MapUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.exam.activity.MyWrongLogListActivity
import com.telriro.word.ui.exam.adapter.MyWrongWordLogRcvAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import event.WordWrongLogDeleteEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class MyWrongWordLogListFragment : BaseFragment(), ProgressListener {
    /**
     * Stays null until the first successful page reaches onFinish; the other members reach it
     * through ?. so calls made before then do nothing.
     */
    var adapter: MyWrongWordLogRcvAdapter? = null
    private val presenterLazy = lazy { WrongLogPresenter() }  // 延迟初始化
    /**
     * Page to request next; loadData sets it to 1, and onFinish only replaces the list or creates
     * the adapter when it is 1, otherwise it appends.
     */
    var pageNo = 1

    /**
     * Runs after presenterLazy is set only because it is declared below it; moving this block
     * above that property would read it before it holds a value.
     */
    init {
        presenter.attachView(this)
    }

    /**
     * A position of -1 means a batch delete of every row whose map has isSelect true; any other
     * position removes just that row.
     */
    override fun onProgress(progressData: RequestParams, position: Int) {
        when (progressData.code) {
            "0000" -> {
                ToastUtils.showShort("删除成功!")
                if (position == -1) {
                    adapter?.let { adapter ->
                        for (i in adapter.data.indices.reversed()) {
                            val map = adapter.data[i]
                            if (MapUtils.getValue(map, "isSelect", false)) {
                                adapter.removeAt(i)
                            }
                        }
                    }
                    // A missing data list counts as having data here, so only a list left truly
                    // empty skips the edit-mode toggle and shows the toast instead.
                    val hasData = adapter?.let { adapter ->
                        adapter.data == null || adapter.data.isNotEmpty()
                    } ?: false
                    if (hasData) {
                        // the activity is told the edit mode from before the toggle
                        val isEditMode = adapter?.editMode == true
                        adapter?.setEditMode(!isEditMode)
                        if (activity is MyWrongLogListActivity) {
                            (activity as MyWrongLogListActivity).setEditMode(isEditMode)
                        }
                    } else {
                        ToastUtils.showShort("暂无数据!")
                    }
                } else {
                    adapter?.removeAt(position)
                }
                // Runs after both kinds of delete so the empty view appears once the last row
                // goes.
                updateEmptyView()
            }

            "0003" -> {
                // Hands off to the login check and leaves the list untouched.
                context?.let { LoginNavigator.checkLogin(it) }
            }

            else -> ToastUtils.showShort(progressData.message)
        }
    }

    /**
     * Only ever switches to the empty state; going back to content is left to onFinish.
     */
    private fun updateEmptyView() {
        adapter?.let { adapter ->
            if (adapter.data != null && adapter.data.isEmpty()) {
                statusView?.showEmpty()
            }
        }
    }

    override fun onFinish(responseData: RequestParams) {
        when (responseData.code) {
            "0000" -> {
                // Rows are string-keyed maps, the same shape onProgress reads isSelect from.
                val list = RequestBodyBuilder.parseList(responseData) as ArrayList<HashMap<String, Any>>
                if (pageNo == 1) {
                    if (list.isEmpty()) {
                        statusView?.showEmpty()
                    } else {
                        statusView?.showContent()
                    }
                    // The RecyclerView is wired only once, on the first successful page; later
                    // first pages reuse the adapter through setList.
                    if (adapter == null) {
                        adapter = MyWrongWordLogRcvAdapter(list).apply {
                            setOnItemClickListener(CountryChangeListener(this@MyWrongWordLogListFragment))
                            setOnItemLongClickListener(ViewEventDispatcher(this@MyWrongWordLogListFragment))
                        }
                        requireView().findViewById<RecyclerView>(R.id.rcv).apply {
                            layoutManager = LinearLayoutManager(MyApplication.getAppContext())
                            setHasFixedSize(true)
                            addItemDecoration(LinearItemDecoration(DimensionUtils.dpToPx(4)).apply { showEdge = true })
                            adapter = this@MyWrongWordLogListFragment.adapter
                        }
                    } else {
                        adapter?.setList(list)
                    }
                } else {
                    adapter?.addData(list)
                }
                val refreshLayout: SmartRefreshLayout? = view?.findViewById(R.id.refreshLayout)
                val size = list.size
                refreshLayout?.let {
                    // The threshold matches pagerows 20 in requestData: a page of 12 rows is the
                    // last one, so load-more is closed, while a page of 20 keeps it open.
                    if (size < 20) {
                        it.setNoMoreData(true)
                    } else {
                        it.setEnableLoadMore(size >= 20)
                        it.setEnableScrollContentWhenLoaded(size >= 20)
                    }
                }
            }

            "0003" -> {
                context?.let { LoginNavigator.checkLogin(it) }
            }

            else -> {
                ToastUtils.showShort(responseData.message)
                // A failed response shows its message and switches to the error view, whatever
                // page was requested.
                statusView?.showError()
            }
        }
    }

    /**
     * Delivered on the main thread, so the adapter change and empty-view check happen where the
     * RecyclerView expects them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: WordWrongLogDeleteEvent?) {
        event?.let {
            adapter?.removeAt(it.position)
            updateEmptyView()
        }
    }

    /**
     * Builds the request body from the token read from MMKV into the token field, plus pageno from
     * pageNo and 20 rows per page.
     */
    fun requestData(requestStatus: LoadStatus) {
        val presenter = this.presenter
        val body = RequestParams(null)
        MmkvLoader.loadFromMmkv(
            "userLoginInfoFile",
            "userToken",
            "",
            "mmkvWithID(USER_LOGIN_FI…g(UserInfo.KEY_TOKEN, \"\")",
            body,
            "token"
        )
        body.put("pageno", pageNo)
        body.put("pagerows", 20)
        presenter.checkViewAttached()
        presenter.view?.showLoading("请求中...", requestStatus)
        val userState = presenter.modelLazy.value
        val map = RequestBodyBuilder.build(body)
        // The request runs on an IO thread and is delivered on the main thread; the first
        // WrongLogConsumer receives results and the second receives errors, each given the same
        // requestStatus.
        val disposable = SchedulerUtils.applyIoThenMain(
            ApiServices.getService().request(map),
            "RetrofitManager.service.…chedulerUtils.ioToMain())"
        ).subscribe(
            WrongLogConsumer(presenter, requestStatus, 0),
            WrongLogConsumer(presenter, requestStatus, 1)
        )
        // Held by the presenter so the subscription can be disposed together with it.
        presenter.addDisposable(disposable)
    }

    val presenter: WrongLogPresenter
        get() = presenterLazy.value

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call made in init.
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.base_normal_layout
    }

    override fun initViews() {
        val rcv = view?.findViewById<RecyclerView>(R.id.rcv)
        // Turns off change animations so row updates redraw in place without a cross-fade.
        rcv?.itemAnimator?.let { (it as SimpleItemAnimator).supportsChangeAnimations = false }
        // Pull-to-refresh and load-more both go to a WrongWordRefreshListener built on this
        // fragment.
        refreshLayout?.setOnRefreshLoadMoreListener(WrongWordRefreshListener(this))
    }

    override fun loadData() {
        // Starting again from page 1 makes onFinish replace the list rather than append to it.
        pageNo = 1
        requestData(LoadStatus.LAYOUT)
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
