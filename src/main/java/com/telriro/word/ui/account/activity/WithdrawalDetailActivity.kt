/*
 * Shows the signed-in user's withdrawal history as a list. initData reads the saved token, shows a
 * loading state and sends the request through getWithdrawalDetail on an IO thread, with results
 * delivered on the main thread to ViewConsumer and ThrowableConsumer bound to the presenter. Of
 * the ArticleListView callbacks only onFourthAction has a body: it switches the status view by
 * result code, builds the list on the first success and refills it after that. The presenter is
 * attached at construction, keeps the request's disposable and is detached in onDestroy.
 */
package com.telriro.word.ui.account.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.SchedulerUtils
import action.DimensionUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import com.telriro.word.ui.account.adapter.WithdrawalDetailRcvAdapter
import com.tencent.mmkv.MMKV
import app.net.ApiServices as RetrofitManager
import app.ui.income.WithdrawalCouponsItemClickListener
import login.LoginNavigator
import request.RequestBodyBuilder
import app.presenter3.ArticleListView
import params.RequestParams
import app.ui.presenter2.CoursePresenter
import app.ui.presenter2.ThrowableConsumer
import app.ui.presenter2.ViewConsumer

/**
 * 提现明细
 */
class WithdrawalDetailActivity : BaseWhiteStatusActivity(),ArticleListView {

    /**
     * State tag handed to both consumers of the withdrawal request; no other tag is used here.
     */
    companion object{
        const val STATE_NONE: Int = 0
    }
    override fun getLayoutId(): Int {
        return R.layout.act_withdrawal_coupons_record
    }

    override fun initViews() {
    }

    /**
     * Must stay declared above the init block, because property initializers and init blocks run
     * in source order, so the lazy delegate has to exist before attachView reaches it.
     */
    private val presenter by lazy { CoursePresenter() }

    init {
        presenter.attachView(this)
    }

    /**
     * Null until the first successful response, and used as the marker for whether the
     * RecyclerView still has to be set up.
     */
    private var adapter: WithdrawalDetailRcvAdapter ?= null
    override fun initData() {
        val params = RequestParams(null).apply {
            // An absent token is sent as an empty string and the request still goes out.
            put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
        }
        presenter.checkViewAttached()
        presenter.view?.showLoading("加载中...", LoadStatus.LAYOUT)
        val requestBody = RequestBodyBuilder.build(params)
        val disposable = RetrofitManager.service
            .getWithdrawalDetail(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ViewConsumer(presenter,STATE_NONE), ThrowableConsumer(presenter,STATE_NONE))
        presenter.addSubscription(disposable)

    }
    override fun initListeners() {
        // The list loads once with no paging, so pull-to-refresh and load-more are off and only
        // the elastic scroll stays.
        refreshLayout?.run {
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setEnablePureScrollMode(true)
        }
        findViewById<TitleBackView>(R.id.title_view).setTitle("提现明细")

    }
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onFourthAction(data: RequestParams) {
        when (data.code) {
            "0000" -> {
                val newData = data.dataList
                if (newData.isEmpty()) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }
                if(adapter == null){
                    // Inside this run block a bare adapter would mean RecyclerView.adapter, so the
                    // activity field is reached through this@WithdrawalDetailActivity.
                    findViewById<RecyclerView>(R.id.rcv).run {
                        this@WithdrawalDetailActivity.adapter = WithdrawalDetailRcvAdapter(newData)
                        this@WithdrawalDetailActivity.adapter?.setOnItemClickListener(WithdrawalCouponsItemClickListener.withdrawalListener)
                        layoutManager = LinearLayoutManager(this@WithdrawalDetailActivity)
                        setHasFixedSize(true)
                        val space = DimensionUtils.getDimensionPixelSize(this@WithdrawalDetailActivity, R.dimen.space_dp_4)
                        addItemDecoration(LinearItemDecoration(space))
                        adapter = this@WithdrawalDetailActivity.adapter
                    }
                }else{
                    adapter?.setList(newData)
                }
                // Marks the end of data, since the request carries no page parameters.
                refreshLayout?.setNoMoreData(true)
            }
            "0003" -> {
                // Code 0003 runs the login check and leaves the error view showing.
                LoginNavigator.checkLogin(this)
                statusView?.showError()
            }
            else -> {
                // Any other code, for example 0001, shows the server's message as a toast.
                ToastUtils.showShort(data.message)
                statusView?.showError()
            }
        }
    }

    override fun onFirstAction(data: RequestParams) {
    }

    override fun onSecondAction(data: RequestParams) {
    }

    override fun onThirdAction(data: RequestParams) {
    }

    override fun onStatusChanged(data: RequestParams, type: LoadStatus) {
    }


}
