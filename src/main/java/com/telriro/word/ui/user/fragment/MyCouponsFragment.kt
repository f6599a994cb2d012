/*
 * Shows the user's coupon list, fetched from the server with the stored login token. A load starts
 * when the base class calls shouldLazyLoad and runs through the presenter's loading view and
 * subscription list. The result comes back through onStatusChanged, where code 0000 fills or
 * extends the RecyclerView adapter and code 0003 runs the login check. The presenter is attached
 * while the fragment is constructed and detached in onDestroy.
 */
package com.telriro.word.ui.user.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import params.RequestParams
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.user.adapter.CouponsListRcvAdapter
import com.tencent.mmkv.MMKV
import app.word.callback.WordStatusCallback
import kotlinx.android.synthetic.main.fragment_my_coupons.*
import app.wordbook.study.NoOpItemClickListener
import login.checkLogin
import app.net.ApiServices as RetrofitManager
import app.request.ListCallback as CouponsResponseConsumer
import app.request.ListPresenter
import app.ui.CouponRefreshListener
import request.RequestBodyBuilder
import action.DimensionUtils
import app.dispatch2.SchedulerUtils as RxSchedulers

class MyCouponsFragment : BaseFragment(), WordStatusCallback {
    /**
     * Page 1 means a response replaces the list and sets the empty or content state; any other
     * page appends to the adapter.
     */
    var page = 1
    /**
     * Created on the first page-1 response together with the RecyclerView setup, so the layout
     * manager and item decoration are added only once.
     */
    var adapter: CouponsListRcvAdapter? = null
    val presenter by lazy { ListPresenter() }

    /**
     * Runs during construction, so the lazy presenter is created here and the fragment becomes its
     * view before any load.
     */
    init {
        presenter.attachView(this)
    }

    fun loadCoupons(loadStatus: LoadStatus) {
        val params = RequestParams(null)
        val token = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        params["token"] = token
        // The presenter's rootView is used for the loading indicator right after this check.
        presenter.checkViewAttached()
        presenter.rootView?.showLoading("正在加载数据...", loadStatus)
        // makes sure the lazily created model exists
        presenter.model
        val requestBody = RequestBodyBuilder.create(params)
        // The two consumers act as success and error handlers per RxJava's subscribe(onNext,
        // onError), both bound to the same loadStatus.
        val disposable = RxSchedulers.ioToMain(
            RetrofitManager.service.getMyCoupons(requestBody),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        ).subscribe(
            CouponsResponseConsumer(presenter, loadStatus, 0),
            CouponsResponseConsumer(presenter, loadStatus, 1)
        )
        // Registers the request's disposable with the presenter so the subscription is tracked
        // there.
        presenter.addSubscription(disposable)
    }

    /**
     * Starts the first load with the LAYOUT status as a side effect, then returns true.
     */
    override fun shouldLazyLoad(): Boolean {
        loadCoupons(LoadStatus.LAYOUT)
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_coupons
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        // refreshLayout is nullable; without it, no refresh or load-more listener is set.
        refreshLayout?.setOnRefreshLoadMoreListener(CouponRefreshListener(this))
    }

    override fun onStatusChanged(data: RequestParams, viewType: LoadStatus) {
        when (data.getCode()) {
            "0000" -> {
                val dataList = data.getDataList()
                if (page == 1) {
                    if (dataList.isEmpty()) statusView?.showEmpty()
                    else statusView?.showContent()
                    // Later page-1 responses only swap the adapter's list, because rebuilding the
                    // RecyclerView would stack another item decoration.
                    if (adapter == null) {
                        adapter = CouponsListRcvAdapter(dataList).also {
                            it.setOnItemClickListener(NoOpItemClickListener)
                        }
                        rcv.layoutManager = LinearLayoutManager(context)
                        rcv.setHasFixedSize(true)
                        rcv.addItemDecoration(
                            LinearItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)).apply {
                                showEdge = true
                            }
                        )
                        rcv.adapter = adapter
                    } else {
                        adapter?.setList(dataList)
                    }
                } else adapter?.addData(dataList)
                // Load-more is allowed only after a full page; for example, 20 items keep it on
                // and 7 turn it off.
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
