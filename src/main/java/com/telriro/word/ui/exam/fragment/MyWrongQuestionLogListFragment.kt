/*
 * Shows a paged list of wrong-question log entries and deletes single or selected entries.
 * loadData sends the stored token, pageNo and a page size of 20 through the presenter's
 * subscription. onComplete then builds or refills the adapter and sets load-more state from the
 * page size. deleteLogs and onProgress both treat position -1 as every row marked isSelect, and
 * any other position as that one row. The presenter is attached in init and detached in onDestroy,
 * and pageNo decides whether a response replaces or extends the list.
 */
package com.telriro.word.ui.exam.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import action.DimensionUtils
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.exam.activity.MyWrongLogListActivity
import com.telriro.word.ui.exam.adapter.MyWrongQuestionLogRcvAdapter

import app.dialog.listener.Keep
import app.exam.view.ItemProgressListener as WrongQuestionLogView
import deletion.DeleteSuccessConsumer
import app.dispatch3.CallbackDispatcher
import app.click.listener.StatusBarUtils
import event.WrongLogDeleteEvent
import utils.MapUtils
import utils.ViewUtils
import failure.RequestErrorConsumer
import functions.RxConsumers as RxDefaults
import params.RequestParams
import login.LoginNavigator
import mvp.LogListConsumer
import app.exam.presenter.UploadPresenter
import app.net.ApiServices as RetrofitManager
import app.exam.listener.WrongQuestionRefreshListener
import request.RequestBodyBuilder
import app.callbacks.ActionRouter
import app.dispatch2.SchedulerUtils as RxCompose
import app.ui.income.MmkvLoader as MmkvParams

import kotlinx.android.synthetic.main.fragment_my_wrong_question_log_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList
import java.util.HashMap

@Keep
class MyWrongQuestionLogListFragment : BaseFragment(), WrongQuestionLogView {

    var adapter: MyWrongQuestionLogRcvAdapter? = null
    /**
     * Sent as "pageno"; in onComplete, 1 replaces the list and drives the empty or content state,
     * while any other value appends.
     */
    var pageNo = 1

    /**
     * Created on first use inside init, so it is attached before any lifecycle callback runs.
     */
    val presenter: UploadPresenter by lazy { UploadPresenter() }

    init{
        presenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.fragment_my_wrong_question_log_list

    override fun initViews() {
        ViewUtils.setHeight(v_state, StatusBarUtils.getStatusBarHeight() + MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_44))
        // Turning off change animations makes changed rows rebind in place rather than cross-fade.
        rcv?.itemAnimator?.let { (it as SimpleItemAnimator).supportsChangeAnimations = false }
        refreshLayout?.setOnRefreshLoadMoreListener(
            WrongQuestionRefreshListener(this@MyWrongQuestionLogListFragment)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: WrongLogDeleteEvent?) {
        event?.apply {
            adapter?.removeAt(position)
        }
    }

    override fun loadData() {
        loadData(LoadStatus.LAYOUT)
    }

    /**
     * loadStatus goes to showLoading and both consumers, and the disposable is kept by the
     * presenter so it can be released with it.
     */
    fun loadData(loadStatus: LoadStatus) {
        val presenter = presenter
        val params = RequestParams(null)
        MmkvParams.loadFromMmkv("userLoginInfoFile", "userToken", "", "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")", params,
            "token")
        params.put("pageno", pageNo)
        // This page size must match the threshold of 20 in onComplete, which treats any shorter
        // page as the last.
        params.put("pagerows", 20)
        presenter.checkViewAttached()
        presenter.rootView?.showLoading("请求中...", loadStatus)
        presenter.model
        val requestBody = RequestBodyBuilder.build(params)
        val disposable = RxCompose.ioToMain(RetrofitManager.service.getWrongQuestionLogList(requestBody), "RetrofitManager.service.\u2026chedulerUtils.ioToMain())")
            .subscribe(LogListConsumer(presenter, loadStatus, 0), LogListConsumer(presenter, loadStatus, 1))
        presenter.addSubscription(disposable)
    }

    override fun onProgress(data: RequestParams, p: Int) {
        // "0000" is the success path, "0003" hands off to the login check, and any other code
        // shows the server message.
        when (data.code()) {
            "0000" -> {
                ToastUtils.showShort("删除成功!")
                // Position -1 is a batch delete, so every row still marked isSelect is removed.
                if (p == -1) {
                    adapter?.let { mAdapter ->
                        //反向遍历删除使得索引不会乱掉
                        for (i in mAdapter.data.size-1 downTo 0 ) {
                            val item = mAdapter.data[i] as Map<String, Any>
                            if (!MapUtils.getValue(item, "isSelect", false) as Boolean ) {
                                continue
                            }
                            mAdapter.removeAt(i)
                        }
                    }
                    // Toggles edit mode after the batch; if no rows remain, it only shows a toast
                    // and leaves the mode unchanged.
                    updateSelectAllState()
                } else {
                    adapter?.removeAt(p)
                }
            }
            "0003" -> context?.let { LoginNavigator.checkLogin(it) }
            else -> ToastUtils.showShort(data.message())
        }
    }

    override fun onComplete(data: RequestParams) {
        when (data.code()) {
            "0000" -> {
                val configs = RequestBodyBuilder.parseList(data) as ArrayList<HashMap<String, Any>>
                // The adapter and RecyclerView setup happen on the first page-1 response; later
                // page-1 responses replace the adapter's data.
                if (pageNo == 1) {
                    if (configs.isEmpty()) {
                        statusView?.showEmpty()
                    } else {
                        statusView?.showContent()
                    }
                    if (adapter == null) {
                        adapter = MyWrongQuestionLogRcvAdapter(configs).apply {
                            setOnItemClickListener(CallbackDispatcher(this@MyWrongQuestionLogListFragment))
                            setOnItemLongClickListener(ActionRouter(this@MyWrongQuestionLogListFragment))
                        }
                        rcv.layoutManager = LinearLayoutManager(MyApplication.getAppContext())
                        rcv.setHasFixedSize(true)
                        rcv.addItemDecoration(LinearItemDecoration(DimensionUtils.dpToPx(4)).apply { showLast = true })
                        rcv.adapter = adapter

                    } else {
                        adapter?.setList(configs)
                    }
                } else {
                    adapter?.addData(configs)
                }

                refreshLayout?.apply {
                    // Example: a page of 12 rows sets no-more-data, while a page of 20 keeps load
                    // more enabled.
                    if (configs.size < 20) {
                        setNoMoreData(true)
                    }else {
                        setEnableLoadMore(configs.size >= 20)
                        setEnableScrollContentWhenLoaded(configs.size >= 20)
                    }
                }
            }
            "0003" -> context?.let { LoginNavigator.checkLogin(it) }
            else -> ToastUtils.showShort(data.message())
        }
    }

    /**
     * Flips the adapter's edit mode and passes the host activity the mode held before the flip, so
     * leaving edit mode sends true.
     */
    fun updateSelectAllState() {
        // A missing or empty adapter shows a toast and changes no mode.
        if (adapter == null || adapter?.data?.isEmpty() == true) {
            ToastUtils.showShort("暂无数据!")
            return
        }
        val mode = adapter?.editMode
        if (mode == true) {
            adapter?.setEditMode(false)
        }else {
            adapter?.setEditMode(true)
        }
        if (activity is MyWrongLogListActivity) {
            (activity as MyWrongLogListActivity).setEditMode(mode == true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init.
        presenter.detachView()
    }

    /**
     * Position -1 sends the logId of every selected row, defaulting to 0, as an array; otherwise
     * only the given id is sent. The position also goes to DeleteSuccessConsumer.
     */
    fun deleteLogs(position: Int, id: Int) {
        val presenter = presenter
        val params = RequestParams(null)
        MmkvParams.loadFromMmkv("userLoginInfoFile", "userToken", "", "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")", params,
            "token")
        if (position == -1) {
            val logIds = adapter?.let { mAdapter ->
                val list = ArrayList<Any>()
                for (item in mAdapter.data) {
                    val map = item as HashMap<String, Any>
                    if (MapUtils.getValue(map, "isSelect", false) as Boolean) {
                        list.add(MapUtils.getValue(map, "logId", 0))
                    }
                }
                list
            }
            params.putArray(logIds)
        } else {
            params.putInt("logId", id)
        }
        presenter.checkViewAttached()
        presenter.rootView?.showLoading("删除中...", LoadStatus.OPERATE)
        presenter.model
        val requestBody = RequestBodyBuilder.build(params)
        val disposable = RxCompose.ioToMain(RetrofitManager.service.deleteWrongQuestionLog(requestBody), "RetrofitManager.service.\u2026chedulerUtils.ioToMain())")
            .subscribe(DeleteSuccessConsumer(presenter, position), RequestErrorConsumer(presenter))
        presenter.addSubscription(disposable)
    }
}
