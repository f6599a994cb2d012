/*
 * Shows the user's order list page by page, fetched with the stored login token and the current
 * page number. shouldLazyLoad triggers the first load through the presenter, which shows loading
 * and tracks the subscription. The result returns through onWordStatusLoaded: code 0000 replaces
 * or appends adapter data, and code 0003 runs the login check. The presenter is attached during
 * construction and detached in onDestroy.
 */
package com.telriro.word.ui.user.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import params.RequestParams
import app.click.listener.ViewEventDispatcher
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.user.adapter.OrderListRcvAdapter
import com.tencent.mmkv.MMKV
import app.word.callback.WordStatusLoadCallback
import com.blankj.utilcode.util.ConvertUtils
import kotlinx.android.synthetic.main.fragment_my_orders.*
import login.checkLogin
import app.net.ApiServices as RetrofitManager
import app.request.LikeDetailPresenter
import app.request.DetailCallback as OrdersResponseConsumer
import app.ui.OrderRefreshListener
import request.RequestBodyBuilder
import app.dispatch2.SchedulerUtils as RxSchedulers

class MyOrdersFragment : BaseFragment(), WordStatusLoadCallback {
    /**
     * Sent as pageNum with each request. A value of 1 also makes the response replace the list and
     * set the empty or content state; any other value appends.
     */
    var page = 1
    /**
     * Built on the first page-1 response together with the RecyclerView setup, so the decoration
     * and layout manager are added once.
     */
    var adapter: OrderListRcvAdapter? = null
    val presenter by lazy { LikeDetailPresenter() }

    init {
        // The lazy presenter is created during construction, so this fragment is its view before
        // any load.
        presenter.attachView(this)
    }

    fun loadOrders(loadStatus: LoadStatus) {
        val params = RequestParams(null)
        val token = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        params["token"] = token
        // Set page before calling, since its value here decides both the requested page and how
        // the response is merged.
        params["pageNum"] = page
        presenter.checkViewAttached()
        presenter.rootView?.showLoading("正在加载数据...", loadStatus)
        // makes sure the lazily created model exists
        presenter.model
        val requestBody = RequestBodyBuilder.create(params)
        // Per RxJava's subscribe(onNext, onError), the first consumer takes the response and the
        // second takes the error, both with the same loadStatus.
        val disposable = RxSchedulers.ioToMain(
            RetrofitManager.service.getMyOrders(requestBody),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        ).subscribe(
            OrdersResponseConsumer(presenter, loadStatus, 0),
            OrdersResponseConsumer(presenter, loadStatus, 1)
        )
        // Keeps the request's disposable in the presenter's subscription list.
        presenter.addSubscription(disposable)
    }

    override fun shouldLazyLoad(): Boolean {
        loadOrders(LoadStatus.LAYOUT)
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_orders
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        // Points the base class's statusView at this layout's status view, which the empty and
        // content calls in onWordStatusLoaded rely on.
        statusView = layoutStatusView
        refreshLayout?.setOnRefreshLoadMoreListener(OrderRefreshListener(this))
    }

    override fun onWordStatusLoaded(data: RequestParams, viewType: LoadStatus) {
        when (data.getCode()) {
            "0000" -> {
                val dataList = data.getDataList()
                if (page == 1) {
                    if (dataList.isEmpty()) statusView?.showEmpty()
                    else statusView?.showContent()
                    if (adapter == null) {
                        adapter = OrderListRcvAdapter(dataList).also {
                            // Only the copy-order-number view is registered, so only its clicks
                            // reach ViewEventDispatcher with this fragment.
                            it.addChildClickViewIds(R.id.tv_copy_order_no)
                            it.setOnItemChildClickListener(ViewEventDispatcher(this@MyOrdersFragment))
                        }
                        rcv.layoutManager = LinearLayoutManager(context)
                        rcv.setHasFixedSize(true)
                        // Spaces items by 4dp, converted to pixels for the current screen density.
                        rcv.addItemDecoration(
                            LinearItemDecoration(ConvertUtils.dp2px(4f))
                        )
                        rcv.adapter = adapter
                    } else {
                        // A refresh on page 1 replaces the whole list instead of rebuilding the
                        // RecyclerView, which would add a second decoration.
                        adapter?.setList(dataList)
                    }
                } else {
                    adapter?.addData(dataList)
                }
                // A response with 20 or more orders keeps load-more on; for example, 12 orders
                // switch it off.
                refreshLayout?.setEnableLoadMore(dataList.size >= 20)
                refreshLayout?.setEnableScrollContentWhenLoaded(dataList.size >= 20)
            }
            "0003" -> {
                // The login check runs only while the fragment still has a context.
                context?.let { it.checkLogin() }
            }
            else -> ToastUtils.showShort(data.getMessage())
        }
    }

    override fun loadData() {
    }

    companion object {
        const val defaultValue : Int = 0
    }
}
