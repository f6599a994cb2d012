/*
 * Loads the gold-coin exchange list and turns each returned group into a titled tab page. initData
 * adds the common params, shows the layout loading state and subscribes to the API call on
 * io-to-main schedulers. Results go to ResultConsumer2 and errors to ResultConsumer3, both built
 * around the one lazily created QuestionPresenter, which is attached at construction and detached
 * in onDestroy. onDataLoaded, from ScoreListener, then branches on the response code.
 */
package com.telriro.word.ui.pay.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.ui.pay.fragment.GoldCoinExchangeListFragment
import json.JsonUtils
import params.RequestParams
import app.ui.presenter2.ResultConsumer2
import app.ui.presenter2.ResultConsumer3
import app.callback2.ScoreListener
import kotlinx.android.synthetic.main.activity_goldcoin_exchange_choice.*
import login.LoginNavigator
import app.net.ApiServices
import app.presenter2.QuestionPresenter
import request.RequestBodyBuilder
import app.dispatch2.SchedulerUtils as RxCompose
import utils.MapUtils

/** @documentation 金币转换页面
 */
class GoldCoinExchangeListActivity: BaseWhiteStatusActivity(), ScoreListener {
    /**
     * Lazy, so the presenter is created on the first getPresenter() call, which is the one in the
     * init block.
     */
    private val presenterLazy = lazy { QuestionPresenter() }

    init {
        getPresenter().attachView(this)
    }
    override fun initViews() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goldcoin_exchange_choice
    }

    override fun initListeners() {

    }

    override fun initData() {
        val presenter = getPresenter()
        val requestParams = RequestParams()
        RequestBodyBuilder.addCommonParams(requestParams)
        presenter.checkViewAttached()
        // view is nullable, so with no attached view the loading state is skipped.
        presenter.view?.showLoading("加载数据...", LoadStatus.LAYOUT)
        val requestBody = RequestBodyBuilder.build(requestParams)
        val disposable = RxCompose.ioToMain(
            ApiServices.service.getGoldCoinExchangeList(requestBody),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        ).subscribe(ResultConsumer2(presenter), ResultConsumer3(presenter))
        // Keeps the subscription with the presenter instead of dropping it as a local.
        presenter.addSubscription(disposable)
    }

    override fun onDataLoaded(data: RequestParams) {
        when(data.getCode()){
            "0000"->{
                val list = data.getDataList()
                // An empty list shows the empty state and builds no pages.
                if (list.isEmpty()){
                    statusView?.showEmpty()
                }else{
                    statusView?.showContent()
                    val fragmentList = ArrayList<Fragment>()
                    val titles = ArrayList<String>()
                    list.forEach {map ->
                        val data = MapUtils.getMapList(map,"values")
                        // A group with no values list still gets a page, and the fragment is
                        // passed the JSON text "[]".
                        val dataListString = if (data == null){
                            "[]"
                        }else {
                            JsonUtils.toJson(data)
                        }
                        // Missing titles default to 兑换项. The same lookup feeds titles, so
                        // fragmentList and titles stay in the same order and tab i shows fragment
                        // i.
                        val title = MapUtils.getValue(map,"title","兑换项")
                        val bundle = Bundle().apply {
                            putString("title",title)
                            putString("dataListString",dataListString)
                        }
                        fragmentList.add(GoldCoinExchangeListFragment().apply {
                            arguments = bundle
                        })
                        titles.add(MapUtils.getValue(map,"title","兑换项"))
                    }
                    val fragmentStateAdapter = ViewPagerFragmentStateAdapter(supportFragmentManager, fragmentList, titles)
                    vp.adapter = fragmentStateAdapter
                    vp.offscreenPageLimit = 3
                    tab.setViewPager(vp)
                }

            }
            "0003"->{
                // Code 0003 shows no error state; it only calls LoginNavigator.checkLogin with
                // this activity.
                LoginNavigator.checkLogin(this)
            }
            else -> {
                // Any other code shows the server message as a short toast and switches to the
                // error state.
                ToastUtils.showShort(data.getMessage())
                statusView?.showError()
            }
        }
    }
    override fun onPageChanged(data: RequestParams) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in the init block.
        getPresenter().detachView()
    }

    fun getPresenter(): QuestionPresenter {
        return presenterLazy.value
    }
}
