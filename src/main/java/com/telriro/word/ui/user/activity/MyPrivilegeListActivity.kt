/*
 * Loads the user's privilege list once in initData through FollowPresenter and shows it in a
 * vertical list. The response comes back through onWordSelected, which creates and configures the
 * adapter on the first result and only swaps data afterwards, and the presenter is detached in
 * onDestroy.
 */
package com.telriro.word.ui.user.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.word.callback.WordSelectCallback
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.user.adapter.MyPrivilegeListAdapter
import consumer.ErrorConsumer
import app.ui.presenter2.ResultConsumer3
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import params.RequestParams
import app.request.FollowPresenter
import request.RequestBodyBuilder
import action.DimensionUtils

class MyPrivilegeListActivity : BaseWhiteStatusActivity(), WordSelectCallback {
    /**
     * Null until the first list response; whether it is set decides between first-time
     * RecyclerView setup and setList.
     */
    private var privilegeAdapter: MyPrivilegeListAdapter? = null

    val viewModel : FollowPresenter by lazy {
        FollowPresenter()
    }

    init {
        // Attached at construction so that checkViewAttached in initData finds a view.
        viewModel.attachView(this)
    }

    override fun getLayoutId() = 2131492934

    /**
     * A "0003" code defers to LoginNavigator.checkLogin; any other code apart from "0000" both
     * toasts the server message and switches the status view to its error state.
     */
    override fun onWordSelected(data: RequestParams) {
        when (data.getCode()) {
            "0000" -> {
                val list : ArrayList<MutableMap<String, Any>> = data.getList()
                // An empty list still reaches the adapter branch, so an earlier list is replaced
                // by an empty one.
                if(list.isEmpty()){
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }

                if(null == privilegeAdapter){
                    privilegeAdapter = MyPrivilegeListAdapter(list)
                    findViewById<RecyclerView>(R.id.rcv).also {
                        it.layoutManager =
                            LinearLayoutManager(MyApplication.getAppContext())
                        // Fixed size lets item changes skip a relayout of the RecyclerView itself.
                        it.setHasFixedSize(true)
                        val decoration =
                            LinearItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10))
                        decoration.showEdge = true
                        it.addItemDecoration(
                            decoration
                        )
                        it.adapter = privilegeAdapter
                    }
                } else {
                    privilegeAdapter?.setList(list)
                }
            }

            "0003" -> {
                LoginNavigator.checkLogin(this)
            }

            else -> {
                ToastUtils.showShort(data.getMessage())
                statusView?.showError()
            }
        }
    }

    override fun initViews() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call made in init.
        viewModel.detachView()
    }

    override fun initListeners() {

    }

    /**
     * Common parameters are added before the body is built, and the disposable is handed to the
     * presenter to hold with its subscriptions.
     */
    override fun initData() {
        val params = RequestParams(null)
        RequestBodyBuilder.addCommonParams(params)
        viewModel.checkViewAttached()
        viewModel.rootView?.showLoading("加载数据...", LoadStatus.LAYOUT)
        val disposable = RetrofitManager.service.getPrivilegeList(RequestBodyBuilder.toRequestBody(params))
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumer3(viewModel), ErrorConsumer(viewModel))
        viewModel.addSubscription(disposable)
    }
}
