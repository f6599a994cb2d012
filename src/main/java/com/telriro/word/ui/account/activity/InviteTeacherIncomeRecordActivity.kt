/*
 * Lists the income records of one invited teacher, under a header showing the name, avatar and
 * total earnings passed in the launching intent. loadData posts the token, teacherId and an
 * optional date range through ModelHolder. onJump takes a result code and list: it sets the empty
 * or content state and fills the list on page 1, and it appends on later pages. Pull-to-refresh
 * resets pageIndex to 1 and load-more raises it, while a date-range popup opened from rl_btn is
 * the place a filter is chosen. The presenter is attached at construction and detached in
 * onDestroy.
 */
package com.telriro.word.ui.account.activity

import app.net.Hosts
import android.view.View
import action.DimensionUtils
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import app.net.ApiServices as RetrofitManager

import app.presenter3.ArticleDetailView
import app.dispatch2.SchedulerUtils
import app.popup.DateRangePopup
import app.ui.income.InviteDateListener
import app.ui.income.InviteRecordItemClickListener
import app.ui.presenter2.ModelHolder
import app.ui.presenter2.TypedConsumer

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.account.adapter.InviteTeacherIncomeRecordAdapter
import com.tencent.mmkv.MMKV

import com.scwang.smart.refresh.layout.api.RefreshLayout

import utils.MapUtils
import utils.ViewUtils

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import request.RequestBodyBuilder

import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_invite_teacher_income_record.*

import login.LoginNavigator

import params.RequestParams

import date.DateUtils

class InviteTeacherIncomeRecordActivity : BaseWhiteStatusActivity(), ArticleDetailView,
    View.OnClickListener {
    override fun onAction(requestParams: RequestParams) {

    }

    override fun onJump(requestParams: RequestParams) {
        // "0000" fills the list, "0003" runs the login check, and any other code shows the server
        // message as a toast.
        val code: String = requestParams.getCode()
        if ("0000" == code) {
            //成功
            val arrayList: ArrayList<Map<String, Any?>> = requestParams.getList()
            val arraySize = arrayList.size
            // Page 1 replaces the list and decides between the empty and content states. Later
            // pages only append, so the status view stays as page 1 left it.
            if (pageIndex == 1) {
                if (arrayList.isEmpty()) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }

                // The RecyclerView is set up only on the first page-1 result. Repeating
                // addItemDecoration on every refresh would stack extra spacing.
                if (adapter == null) {
                    adapter = InviteTeacherIncomeRecordAdapter(arrayList)
                    adapter?.setOnItemClickListener(InviteRecordItemClickListener.instance)
                    rcv.layoutManager = LinearLayoutManager(this)
                    rcv.setHasFixedSize(true)
                    val space = DimensionUtils.getDimensionPixelSize(this, R.dimen.space_dp_4)
                    val itemDecoration = LinearItemDecoration(space)
                    itemDecoration.showEdge = true
                    rcv.addItemDecoration(itemDecoration)
                    rcv.adapter = adapter
                } else {
                    adapter?.setList(arrayList)
                }
            } else adapter?.addData(arrayList)
            refreshLayout?.let {
                // A page with fewer than 20 rows counts as the last. For example, 15 rows turns
                // load-more off, while 20 rows keeps it on.
                if (arraySize < 20) {
                    //没有更多数据
                    it.setNoMoreData(true)
                } else {
                    it.setEnableLoadMore(arraySize >= 20)
                    it.setEnableScrollContentWhenLoaded(arraySize >= 20)
                }
            }
        } else if ("0003" == code) {
            //登录异常
            LoginNavigator.checkLogin(this)
        } else {
            //失败
            ToastUtils.showShort(requestParams.getMessage())
        }
    }

    override fun onWrite(requestParams: RequestParams) {

    }

    override fun onDelete(requestParams: RequestParams) {

    }

    companion object {
        /** The one action of a row tap: none (rows are read-only). */
        const val ZERO = 0
    }

    /**
     * Filled in initViews from the intent, with a missing extra stored as "", and sent by loadData
     * with every request.
     */
    lateinit var teacherId: String
    var teacherName: String? = null
    var headPicture: String? = null
    var earningsAmount: Float = 0.0f
    /**
     * A 1-based page counter. Refresh resets it to 1, load-more increments it, and onJump checks
     * it to choose between replacing and appending.
     */
    var pageIndex = 1
    private var adapter: InviteTeacherIncomeRecordAdapter? = null

    private var dateRangePicker: DateRangePopup? = null
    /**
     * These are the date filter bounds. While either one is 0, loadData sends neither beginTime
     * nor endTime.
     */
    var startTime2: Long = 0
    var endTime: Long = 0

    override fun initViews() {
        teacherId = intent?.getStringExtra("teacherId") ?: ""
        if (teacherId.isEmpty()) {
            ToastUtils.showShort("进入异常，请重新打开！")
            finish()
        }

        intent?.let {
            teacherName = it.getStringExtra("teacherName")
            headPicture = it.getStringExtra("headPicture")
            earningsAmount = it.getFloatExtra("earningsAmount", 0.0f)
        }
    }

    override fun setRetryListener() {
        super.setRetryListener()
        ViewUtils.setOnClick(iv_back) {
            finish()
        }
        //刷新
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                loadData(LoadStatus.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moving past page 1 makes onJump append the next result instead of replacing the
                // list.
                pageIndex++
                loadData(LoadStatus.REFRESH)
            }

        })
    }

    override fun initListeners() {
        val imageView = ImageView(this)
        imageView.setImageResource(R.mipmap.triangle)
        rl_btn.addView(imageView)
        rl_btn.setPadding(0, 0, 0, 0)

        // The arrow icon is made a square, space_dp_44 on each side.
        val widthHeight = DimensionUtils.getDimensionPixelSize(this, R.dimen.space_dp_44)
        ViewUtils.setSize(imageView, widthHeight, widthHeight)

        rl_btn.setOnClickListener(this)

        tv_title.text = teacherName ?: "收益详情"

        // Formats with two decimals and a yuan sign, so 12.5 becomes "¥12.50".
        tv_income_count.text = String.format(Locale.CHINESE, "¥%.2f", earningsAmount)

        if (!headPicture.isNullOrEmpty()) {
            // The picture path is appended to the media host, and nothing is loaded when the path
            // is null or empty.
            val sb =
                StringBuilder(Hosts.MEDIA).append(headPicture)
            iv_head_pic?.let {
                Glide.with(this)
                    .load(sb.toString())
                    .into(it)
            }
        }

    }

    override fun initData() {
        loadData(LoadStatus.LAYOUT)
    }

    /**
     * 请求接口
     */
    fun loadData(status: LoadStatus) {
        val presenter = presenter
        val requestParams = RequestParams()

        //上次登录的token
        requestParams.put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
        requestParams.put("teacherId", teacherId)
        if (startTime2 != 0L && endTime != 0L) {
            requestParams.put("beginTime", DateUtils.format(startTime2))
            requestParams.put("endTime", DateUtils.format(endTime))
        }
        // The view must be attached before showLoading, and the init block attaches it at
        // construction.
        presenter.checkViewAttached()
        presenter.view?.showLoading("请求中...", status)
        val requestBody = RequestBodyBuilder.build(requestParams)
        // The call is composed with SchedulerUtils.ioToMain(). RxJava's subscribe passes emitted
        // results to the first TypedConsumer and errors to the second, and both carry the same
        // status.
        val disposable = RetrofitManager.service.getInviteTeacherIncomeRecord(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(TypedConsumer(presenter, status, 2), TypedConsumer(presenter, status, 3))
        // Handing the disposable to the presenter leaves its disposal to ModelHolder.
        presenter.addSubscription(disposable)
    }

    /**
     * Kotlin runs property initialisers and init blocks in source order. Moving the init block
     * above this line would read presenter before its lazy delegate exists.
     */
    private val presenterLazy = lazy { ModelHolder() }
    private val presenter: ModelHolder by presenterLazy

    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_teacher_income_record
    }

    override fun onClick(v: View?) {

        // A null view maps to id 0, which matches no branch.
        when (v?.id ?: 0) {
            R.id.rl_btn -> {
                //日期选择
                if (dateRangePicker == null) {
                    // The popup is built once, with a range from one day before the current date
                    // up to now, and later taps reuse the same instance.
                    val currStartData = Calendar.getInstance(Locale.CHINESE).apply {
                        time = DateUtils.getNowDate()
                        add(Calendar.DAY_OF_MONTH, -1)
                    }
                    dateRangePicker = DateRangePopup(
                        this,
                        currStartData.time,
                        DateUtils.getNowDate(),
                        InviteDateListener(this)
                    )
                }
                dateRangePicker?.show(rl_btn)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in the init block.
        presenter.detachView()
    }
}
