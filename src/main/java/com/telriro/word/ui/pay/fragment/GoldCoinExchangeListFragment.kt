/*
 * Shows a list of gold-coin exchange items decoded from a JSON string in the fragment arguments,
 * and reacts to the result of an exchange request. onCreate parses the list and attaches the
 * presenter; loadData builds the adapter and RecyclerView setup once, then only swaps the list on
 * later calls. Taps on an item's exchange button are handed to ViewEventDispatcher with this
 * fragment, and the result comes back through onPageChanged, which branches on the response code.
 * goodsName appears in the success message, so it has to be set before that result arrives.
 */
package com.telriro.word.ui.pay.fragment

import action.DimensionUtils
import app.callback2.ScoreListener
import app.click.listener.ViewEventDispatcher
import app.presenter2.QuestionPresenter
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.dialog.SingleShowToastDialog
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.pay.adapter.GoldCoinExchangeListAdapter

import login.LoginNavigator

import json.JsonUtils
import params.RequestParams

class GoldCoinExchangeListFragment :
    BaseFragment(), ScoreListener {
    /**
     * Assigned only in onCreate, and only when arguments are present.
     */
    private lateinit var dataList: MutableList<Map<String, Any>>
    var adapter: GoldCoinExchangeListAdapter? = null
    var goodsName = ""
    val presenter: QuestionPresenter by lazy { QuestionPresenter() }

    /**
     * 从参数中读取兑换列表数据
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            bundle.getString("title")
            // A missing key falls back to "[]", which gives an empty list and makes loadData show
            // the empty status view.
            val dataListString =
                bundle.getString("dataListString", "[]") ?: "[]"

            dataList =
                JsonUtils.jsonStringToList(dataListString) as MutableList<Map<String, Any>>
        }
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter makes the next loadData after the view is recreated build a fresh
        // adapter and attach it to the new RecyclerView, instead of calling setList on one bound
        // to the old view.
        adapter = null
    }

    override fun initViews() {
        val refreshLayout = refreshLayout
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(false)
        val rcv = view?.findViewById<RecyclerView>(R.id.rcv)
        (rcv?.itemAnimator as SimpleItemAnimator?)?.setSupportsChangeAnimations(false)
    }

    override fun getLayoutId() = R.layout.fragment_gold_coins_exchange_list

    override fun loadData() {
        if (dataList.isEmpty()) {
            statusView?.showEmpty()
        } else {
            statusView?.showContent()
        }
        // The first call wires up the click id, layout manager, 10dp spacing with edges and the
        // adapter; any later call only replaces the data.
        if (adapter == null) {
            adapter = GoldCoinExchangeListAdapter(dataList)
            adapter!!.addChildClickViewIds(R.id.btn_exchange)
            adapter?.setOnItemChildClickListener(ViewEventDispatcher(this))
            requireView().findViewById<RecyclerView>(R.id.rcv).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rcv).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.rcv).addItemDecoration(
                LinearItemDecoration(
                    DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)
                ).also { it.showEdge = true })
            requireView().findViewById<RecyclerView>(R.id.rcv).adapter = adapter
        } else {
            adapter?.setList(dataList)
        }
    }

    override fun onDataLoaded(data: RequestParams) {}

    override fun onPageChanged(data: RequestParams) {
        val resultCode = data.code
        // "0000" shows the success dialog, "0003" runs the login check, and every other code
        // toasts the server message.
        if (resultCode == "0000") {
            val fm = childFragmentManager
            val msg = "您已成功兑换“$goodsName”"
            // 移除之前的提示弹窗再显示新的
            val previous = fm.findFragmentByTag("exchangeResultTips")
            if (previous is SingleShowToastDialog) {
                fm.beginTransaction().remove(previous).commit()
            }
            val success = SingleShowToastDialog.newInstance(true, null, msg, "好的")
            success.okCallback = null
            success.show(
                fm,
                "exchangeResultTips"
            )
            // Runs after the dialog is shown on each successful exchange.
            MyApplication.getInstance().autoLogin()
        } else if (resultCode == "0003") {
            val context = context
            // With no attached context the login check is skipped.
            if (context != null)
                LoginNavigator.checkLogin(context)
        } else {
            ToastUtils.showShort(data.message)
        }
    }
}
