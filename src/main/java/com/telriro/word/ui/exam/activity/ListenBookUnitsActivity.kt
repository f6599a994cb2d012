/*
 * Shows the units of one listening book, with a price bar for unlocking it. initViews reads bookId
 * and bookName from the launching intent, and initListeners binds the views. initData posts bookId
 * with the common parameters to the unit-list endpoint. onWatch takes a response map and decides
 * between a free display, a closed pay channel and a priced unlock bar. It then flattens the units
 * into header rows plus course rows for the adapter. The presenter is attached at construction and
 * detached in onDestroy. A pay-complete event with order type 14 to 21 reloads the list after 300
 * ms.
 */
package com.telriro.word.ui.exam.activity

import android.content.Intent
import action.DimensionUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import utils.MapUtils
import utils.ViewUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.utils.StickyItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.ListenBookUnitListAdapter
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import app.dialog.listener.Keep
import app.net.ApiServices as RetrofitManager
import app.exam.view.ItemWatchListener
import app.exam.presenter.ApprovePresenter
import app.exam.presenter.UnitListResultConsumer
import login.LoginNavigator
import app.dispatch2.SchedulerUtils
import app.exam.callbacks.ClickDispatcher
import event.PayCompleteEvent
import request.RequestBodyBuilder
import app.media.DisplayUtil
import app.media.PayChannelCloseCache
import params.RequestParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * 听力里面的教材
 */
@Keep
class ListenBookUnitsActivity : BaseWhiteStatusActivity(), ItemWatchListener, View.OnClickListener {
    companion object {
        const val  INITIAL_TYPE = 0
    }

    private var titleView: TitleBackView? = null
    private var recyclerView: RecyclerView? = null
    var adapter: ListenBookUnitListAdapter? = null
    var bookId: String? = null
    var bookName: String? = null
    private var emptyView: View? = null
    private var payButton: RTextView? = null

    /**
     * The presenter is created on the first getViewModel call, which the init block makes during
     * construction, so one instance serves the whole activity.
     */
    private val viewModelLazy: Lazy<ApprovePresenter> = lazy {
        ApprovePresenter()
    }

    /**
     * The presenter is attached before any lifecycle callback, so initData can use rootView.
     * onDestroy detaches it again.
     */
    init {
        getViewModel().attachView(this)
    }

    override fun initViews() {
        // Either extra may be absent and stay null. A null bookId is sent as is by initData, and
        // goToPay then falls back to order type 14.
        this.bookId = intent.getStringExtra("bookId")
        this.bookName = intent.getStringExtra("bookName")
    }

    override fun onClick(view: View?) {
        // A null view is ignored, and only the tv_buy button triggers an action.
        val id = view?.id ?: return
        when (id) {
            R.id.tv_buy -> {
                // 购买text书
                goToPay()
            }
        }
    }

    /**
     * 去支付
     */
    fun goToPay() {
        // bookId "340" through "347" map in order to order types 14 through 21, so "343" gives 17.
        // A null or any other id gives 14. handleEvent reloads only for this same range, so the
        // two lists must change together.
        var orderType: Int = 14
        val bookId = this.bookId
        if (bookId != null) {
            orderType = when (bookId) {
                "340" -> 14
                "341" -> 15
                "342" -> 16
                "343" -> 17
                "344" -> 18
                "345" -> 19
                "346" -> 20
                "347" -> 21
                else -> 14
            }
        }
        val intent = Intent(this, OrderCashierActivity::class.java)
        // The bookId extra is only sent when known, but the order type is always sent.
        if (bookId != null) intent.putExtra("bookId", bookId)
        intent.putExtra("type", orderType)
        startActivity(intent)
    }

    fun getViewModel(): ApprovePresenter {
        return viewModelLazy.value
    }

    override fun onDestroy() {
        super.onDestroy()
        getViewModel().detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_listen_book_units
    }
    /**
     * payButton is only found in initListeners. While it is still null, this call attaches
     * nothing, so the button responds only if this runs after initListeners.
     */
    override fun setRetryListener() {
        super.setRetryListener()
        this.payButton?.setOnClickListener(this)
    }

    override fun initListeners() {
        this.titleView = findViewById(R.id.title_view)
        this.recyclerView = findViewById(R.id.rv)
        this.emptyView = findViewById(R.id.ll_empty)
        this.payButton = findViewById(R.id.tv_buy)
        this.titleView?.setTitle(this.bookName)
        // 刷新控件设置
        this.refreshLayout?.setEnableRefresh(false)
        this.refreshLayout?.setEnableLoadMore(false)
        this.refreshLayout?.setEnablePureScrollMode(true)
    }

    override fun initData() {
        val presenter = this.getViewModel()
        // The request body is bookId plus the shared common parameters added by
        // RequestBodyBuilder.
        val postParams = RequestParams(null)
        postParams.put("bookId", this.bookId)
        RequestBodyBuilder.addCommonParams(postParams)
        val status = LoadStatus.LAYOUT
        // The attachment is checked before rootView is used to show the loading state with LAYOUT
        // status.
        presenter.checkViewAttached()
        presenter.rootView?.showLoading("请求中...", status)
        val requestBody = RequestBodyBuilder.toRequestBody(postParams)
        // The request runs on an IO thread and is delivered on the main thread. The consumer built
        // with 0 is the success handler and the one built with 1 is the error handler, and both
        // share the presenter and status. Each initData call, including reloads after payment,
        // adds one more subscription to the presenter.
        val disposable = RetrofitManager.service.getListenBookUnitList(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(UnitListResultConsumer(presenter, status, 0), UnitListResultConsumer(presenter, status, 1))
        presenter.addSubscription(disposable)
    }

    override fun onWatch(requestParams: RequestParams) {
        // Only "0000" builds the list, "0003" sends the user to the login check, and any other
        // code shows the response message as a toast.
        val code = requestParams.code
        when (code) {
            "0000" -> {
                // 免费标记
                var freeOnly = false
                // 价格
                var price = 0f
                // 动态校验价格标签
                val isFree = run {
                    // A default of -1 marks a missing key. The book counts as free only when both
                    // price keys are missing. Otherwise the displayed price is the "price" value,
                    // for example 19.9 gives freeOnly false and price 19.9.
                    val huaweiPrice: Float = RequestBodyBuilder.getFloat(requestParams, "huaweiPrice", -1f)
                    val normalPrice: Float = RequestBodyBuilder.getFloat(requestParams, "price", -1f)

                    return@run if (huaweiPrice == -1f && normalPrice == -1f) {
                        Pair(true, 0f)
                    } else {
                        // 获取原价
                        Pair(false, normalPrice)
                    }
                }
                freeOnly = isFree.first
                price = isFree.second
                if (freeOnly) {
                    // 隐藏充值
                    if (this.emptyView != null) {
                        ViewUtils.setVisible(this.emptyView!!, false)
                    }
                } else {
                    // A response flag of 1 hides the pay bar and shows the empty state. It also
                    // returns before the adapter is built or updated.
                    val staticPayChannelClose = requestParams["payChannelClose"]
                    if (null != staticPayChannelClose && staticPayChannelClose == 1) {
                        // 动态关闭了支付渠道, 不允许充值
                        if (this.emptyView != null) {
                            ViewUtils.setVisible(this.emptyView!!, false)
                        }
                        this.statusView?.showEmpty()
                        return
                    }
                    // A cached close flag for "book" has the same effect as the response flag: no
                    // pay bar, empty state, and no list update.
                    if (PayChannelCloseCache.getChannelCloseCode(null, "book") == 1) {
                        // 不允许充值
                        if (this.emptyView != null) {
                            ViewUtils.setVisible(this.emptyView!!, false)
                        }
                        this.statusView?.showEmpty()
                        return
                    }
                    // 展示
                    if (this.payButton != null) {
                        // The label is chosen by comparing bookId with string resources, and an
                        // unmatched id gives an empty label. For example, price 19.9 with the
                        // course_upper_id book gives "¥19.90元解锁初级上册".
                        val bookLabel = when (this.bookId) {
                            DisplayUtil.getString(R.string.course_upper_id) -> "初级上册"
                            DisplayUtil.getString(R.string.course_lower_id) -> "初级下册"
                            DisplayUtil.getString(R.string.course_seven_grade_id) -> "七年级"
                            DisplayUtil.getString(R.string.course_eighth_grade_id) -> "八年级"
                            DisplayUtil.getString(R.string.course_ninth_grade_id) -> "九年级"
                            DisplayUtil.getString(R.string.compulsory_course_one) -> "必修(一)"
                            DisplayUtil.getString(R.string.compulsory_course_two) -> "必修(二)"
                            DisplayUtil.getString(R.string.compulsory_course_three) -> "必修(三)"
                            else -> ""
                        }
                        this.payButton?.text = String.format(Locale.CHINESE, "¥%.2f元解锁%s", price, bookLabel)
                    }
                    if (this.emptyView != null) {
                        ViewUtils.setVisible(this.emptyView!!, true)
                    }
                }
                // An empty record list shows the empty state, but the adapter below is still
                // created or updated.
                val records = requestParams.dataList
                if (records.isEmpty()) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }
                // 结果并不使用
                records.forEach { next ->
                    val paths = MapUtils.getValue(next, "courses", ArrayList<Map<String, Any?>>())
                    if (!paths.isEmpty()) {
                        val pathMap: MutableMap<String, Any?> = mutableMapOf()
                        pathMap["courseId"] = MapUtils.getValue(next, "courseId", "")
                    }
                }
                // Only the first successful response creates the adapter, layout manager and both
                // decorations. Later responses, such as a reload after payment, only update
                // freeOnly and replace the rows, so decorations are not stacked.
                if (this.adapter == null) {
                    val allDataList = buildUnitList(records)
                    this.adapter = ListenBookUnitListAdapter(allDataList.toMutableList()).apply {
                        this.freeOnly = freeOnly
                        setOnItemClickListener(ClickDispatcher(this@ListenBookUnitsActivity))
                    }
                    this.recyclerView?.layoutManager = LinearLayoutManager(this)
                    this.recyclerView?.addItemDecoration(
                        LinearItemDecoration(DimensionUtils.getDimensionPixelSize(this, R.dimen.space_dp_4)).apply { showFirst = true }
                    )
                    // The value 0 passed here is also the "type" value that buildUnitList gives to
                    // unit header rows.
                    this.recyclerView?.addItemDecoration(StickyItemDecoration(0))
                    this.recyclerView?.adapter = this.adapter
                } else {
                    this.adapter?.freeOnly = freeOnly
                    this.adapter?.setList(
                        buildUnitList(records)
                    )
                }
            }
            "0003" -> {
                LoginNavigator.checkLogin(this)
            }
            else -> {
                ToastUtils.showShort(requestParams.message)
            }
        }
    }

    /**
     * Each record whose "courses" value is a list contributes one header map, followed by its
     * course maps unchanged. The header holds type 0, unitId (default -1) and unitName (default
     * ""). Records without such a list are dropped, while an empty list still yields a header. For
     * example, units with 3 and 2 courses give 7 rows.
     */
    fun buildUnitList(records: List<Map<String, Any>>): List<Map<String, Any>> {
        val allDataList: MutableList<Map<String, Any>> = ArrayList()
        records.forEach { next ->
            val unitCourses: List<Map<String, Any>>? = next["courses"] as? List<Map<String, Any>>
            if (null != unitCourses) {
                val unitMap = hashMapOf<String, Any>("type" to 0,
                    "unitId" to MapUtils.getValue(next, "unitId", -1),
                    "unitName" to MapUtils.getValue(next, "unitName", ""))
                allDataList.add(unitMap)
                allDataList.addAll(unitCourses)
            }
        }
        return allDataList
    }

    /**
     * This runs on the main thread. A null event or any type outside 14 to 21 is ignored.
     * Otherwise initData runs again after 300 ms, and because the adapter already exists only its
     * rows and free flag change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(payCompleteEvent: PayCompleteEvent?) {
        when(payCompleteEvent?.type) {
            14, 15, 16, 17, 18, 19, 20, 21 -> {
                MapUtils.postDelayed(300L) {
                    // 重新刷新
                    this.initData()
                }
            }
        }
    }
}
