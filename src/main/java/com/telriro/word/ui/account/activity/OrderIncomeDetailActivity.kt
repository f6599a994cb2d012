/*
 * Loads order income through ModelHolder, with this activity as its view: loadData builds the
 * request and subscribes TypedConsumers, and onJump handles a page of results. The presenter is
 * attached in init, before any request can run, and detached in onDestroy. Refresh resets
 * pageIndex to 1 and load-more raises it. onJump reads that same index to decide whether to
 * replace or append rows, and whether more pages remain.
 */
package com.telriro.word.ui.account.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import action.DimensionUtils
import app.dispatch2.SchedulerUtils
import app.net.ApiServices
import app.popup.DateRangePopup
import app.presenter3.ArticleDetailView
import app.ui.income.OrderDateListener
import app.ui.income.OrderIncomeItemClickListener
import app.ui.presenter2.ModelHolder
import app.ui.presenter2.TypedConsumer
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.account.adapter.OrderIncomeDetailAdapter
import date.DateUtils
import login.LoginNavigator
import params.RequestParams
import request.RequestBodyBuilder
import utils.ViewUtils
import java.util.Calendar

/**
 * 收益明细: the teacher's own order income (teacherEarningsInfo), 20 rows a page, narrowed to the date range
 * picked from the title-bar button (OrderDateListener stores it and reloads from page 1).
 */
class OrderIncomeDetailActivity : BaseWhiteStatusActivity(), ArticleDetailView {
    companion object {
        /** The one action of a row tap: none (rows are read-only). */
        const val ZERO = 0
    }

    /**
     * Ends of the chosen range; 0 means not chosen.
     */
    var startTime2: Long = 0
    var endTime: Long = 0
    var pageIndex = 1
    private val adapter = OrderIncomeDetailAdapter(ArrayList())
    /**
     * Made on the first tap and reused afterwards.
     */
    private var dateRangePicker: DateRangePopup? = null
    /**
     * Lazy, but the init block touches it, so it exists as soon as the activity is constructed.
     */
    private val presenter by lazy { ModelHolder() }

    init {
        presenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_order_income_detail

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "收益明细"
        findViewById<RecyclerView>(R.id.rcv).run {
            layoutManager = LinearLayoutManager(this@OrderIncomeDetailActivity)
            addItemDecoration(LinearItemDecoration(DimensionUtils.getDimensionPixelSize(context, R.dimen.space_dp_4)))
            adapter = this@OrderIncomeDetailActivity.adapter
        }
        adapter.setOnItemClickListener(OrderIncomeItemClickListener)
        val arrow = ImageView(this).apply { setImageResource(R.mipmap.triangle) }
        findViewById<RelativeLayout>(R.id.rl_btn).addView(arrow)
        // The arrow goes inside the button's layout and is sized with the 44dp dimension.
        ViewUtils.setSize(arrow, DimensionUtils.getDimensionPixelSize(this, R.dimen.space_dp_44))
    }

    override fun initListeners() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.rl_btn).setOnClickListener { v ->
            // The range offered first is yesterday to today.
            val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
            val picker = dateRangePicker
                ?: DateRangePopup(this, yesterday.time, DateUtils.getNowDate(), OrderDateListener(this)).also { dateRangePicker = it }
            picker.show(v)
        }
        // Pull-to-refresh goes back to the first page.
        refreshLayout?.setOnRefreshListener { pageIndex = 1; loadData(LoadStatus.REFRESH) }
        refreshLayout?.setOnLoadMoreListener { pageIndex++; loadData(LoadStatus.REFRESH) }
    }

    override fun initData() = loadData(LoadStatus.LAYOUT)

    fun loadData(status: LoadStatus) {
        val params = RequestBodyBuilder.addCommonParams(RequestParams()).put("pageNum", pageIndex).put("pageSize", 20)
        // The range is sent only when both ends are set.
        if (startTime2 != 0L && endTime != 0L) {
            params.put("beginTime", DateUtils.format(startTime2)).put("endTime", DateUtils.format(endTime))
        }
        // The attach check runs before the presenter's view is used.
        presenter.checkViewAttached()
        // The loading text goes through the presenter's view, which is this activity while
        // attached.
        presenter.view?.showLoading("请求中...", status)
        val disposable = ApiServices.service.teacherEarningsInfo(RequestBodyBuilder.build(params))
            .compose(SchedulerUtils.ioToMain())
            .subscribe(TypedConsumer(presenter, status, 0), TypedConsumer(presenter, status, 1))
        presenter.addSubscription(disposable)
    }

    /** "0000" shows the page (page 1 replaces the rows), "0003" asks for login, else the server message. */
    override fun onJump(params: RequestParams) {
        when (params.code) {
            "0000" -> {
                val rows: ArrayList<Map<String, Any?>> = params.getList()
                if (pageIndex == 1) {
                    // Only the first page switches between the empty and content states, so a
                    // short later page keeps the rows already shown.
                    if (rows.isEmpty()) statusView?.showEmpty() else statusView?.showContent()
                    adapter.setList(rows)
                } else adapter.addData(rows)
                // Fewer than 20 rows marks the last page: 13 rows turns load-more off, while a
                // full 20 keeps it on.
                refreshLayout?.setNoMoreData(rows.size < 20)
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> ToastUtils.showShort(params.message)
        }
    }

    override fun onAction(params: RequestParams) {
    }

    override fun onWrite(params: RequestParams) {
    }

    override fun onDelete(params: RequestParams) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init.
        presenter.detachView()
    }
}
