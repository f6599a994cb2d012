/*
 * Fetches the hot word book list and shows it in a three-column grid with pull-to-refresh.
 * loadData builds a request with the common params and subscribes on the IO-to-main schedulers.
 * Both the result and the error go to ResultConsumer objects bound to the presenter. onReadStart
 * takes a RequestParams result and branches on its code: show or replace the list, ask for login
 * again, or toast the message. The adapter lives as long as the view and is rebuilt for each new
 * view.
 */
package com.telriro.word.ui.wordBook.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.wordBook.adapter.HotWordBookListAdapter
import app.callback.ReadListener
import kotlinx.android.synthetic.main.fragment_hot_word_book_list.*
import app.click.listener.ViewEventDispatcher
import app.grayscale.ItemActionListener
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import presenter.HotWordBookPresenter
import presenter.ResultConsumer
import params.RequestParams
import action.DimensionUtils
import request.RequestBodyBuilder

class HotWordBookListFragment : BaseFragment(), ReadListener {

    private val presenter by lazy { HotWordBookPresenter() }
    private var adapter: HotWordBookListAdapter? = null

    /**
     * The lazy presenter is created and attached here, at construction, so it is bound before
     * onCreate or any load runs.
     */
    init {
        presenter.attachView(this)
    }

    override fun onReadStart(data: RequestParams) {
        val code = data.resultCode()
        // Only "0000" shows data. "0003" goes to the login check, and any other code only shows a
        // toast with the message.
        if (code == "0000") {
            val list = data.dataList()
            if (list.isEmpty()) {
                statusView?.showEmpty()
            } else {
                statusView?.showContent()
            }
            // The first result builds the adapter, the layout manager and the decoration. Later
            // results only swap the list, so the decoration is added once per view.
            if (adapter == null) {
                adapter = HotWordBookListAdapter(list).apply {
                    setOnItemClickListener(ItemActionListener(this@HotWordBookListFragment))
                }
                rcv.layoutManager = GridLayoutManager(context, 3)
                rcv.addItemDecoration(
                    GridItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)).apply {
                        showEdge = true
                    }
                )
                rcv.adapter = adapter
            } else {
                adapter?.setList(list)
            }
        } else if (code == "0003") {
            // 需要重新登录
            context?.let { LoginNavigator.checkLogin(it) }
        } else {
            ToastUtils.showShort(data.message())
        }

        // This runs on every branch, so the refresh indicator stops even after an error or a login
        // redirect.
        finishRefreshAndLoadMore()
    }

    override fun setRetryListener() {
        super.setRetryListener()
        // Pull-to-refresh events are routed through ViewEventDispatcher with this fragment as the
        // target.
        refreshLayout?.setOnRefreshListener(ViewEventDispatcher(this))
    }

    override fun loadData() {
        loadData(LoadStatus.LAYOUT)
    }

    fun loadData(status: LoadStatus) {
        val params = RequestParams(null)
        RequestBodyBuilder.addCommonParams(params)
        // The attach check comes before presenter.view is used to show the loading state with the
        // given status.
        presenter.checkViewAttached()
        presenter.view?.showLoading("请求中...", status)
        val requestBody = RequestBodyBuilder.toRequestBody(params)
        // 0：处理返回结果，1：处理请求错误
        val disposable = RetrofitManager.service.getHotWordBookList(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumer(presenter, status, 0), ResultConsumer(presenter, status, 1))
        // The subscription is registered with the presenter so it is held together with the
        // presenter's other subscriptions.
        presenter.addSubscription(disposable)
    }

    override fun getLayoutId() = R.layout.fragment_hot_word_book_list

    override fun initViews() {

        // The list has no paging, so only refresh is enabled.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is dropped with the view, so the next view's first result rebuilds the grid
        // and its decoration.
        adapter = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { arg ->
            arg.getString("lexiconId")
            arg.getInt("type")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(lexiconId: String, type: Int) =
            HotWordBookListFragment().apply {
                arguments = Bundle().apply {
                    putString("lexiconId", lexiconId)
                    putInt("type", type)
                }
            }
    }
}
