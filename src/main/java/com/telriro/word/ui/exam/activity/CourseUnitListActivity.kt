/*
 * Lists a book's units with their courses and offers a paid unlock bar. initData sends the stored
 * user token, the bookId and platform 0 to getCourseUnitList. onFavorite reads the response, uses
 * its price fields to decide whether the unlock bar shows, flattens the units into header and
 * course rows, and fills the list. The unlock button opens OrderCashierActivity with type 4, and a
 * PayCompleteEvent of type 4 repeats the request after 300 ms.
 */
package com.telriro.word.ui.exam.activity

import android.content.Intent
import action.DimensionUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch3.CallbackDispatcher
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.base.MyApplication
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.CourseUnitListAdapter
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import com.telriro.word.utils.StickyItemDecoration
import com.tencent.mmkv.MMKV
import app.exam.view.ItemFavoriteListener
import event.PayCompleteEvent
import kotlinx.android.synthetic.main.activity_course_unit_list.*
import login.LoginNavigator
import app.dialog.listener.Keep
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.RequestParams
import app.exam.presenter.CategoryPresenter
import request.getFloat
import request.toRequestBody
import app.media.PayChannelCloseCache
import subscriber.UnitListErrorConsumer
import subscriber.UnitListResultConsumer
import utils.MapUtils
import utils.ViewUtils
import java.util.Locale

@Keep
class CourseUnitListActivity : BaseWhiteStatusActivity(), ItemFavoriteListener, View.OnClickListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var bookId: String? = null
    var bookName: String? = null
    lateinit var adapter: CourseUnitListAdapter

    /**
     * Lazy, but forced at construction by the init block so it is attached before the views are
     * used.
     */
    private val presenter: CategoryPresenter by lazy { CategoryPresenter() }

    /**
     * Starts at 1 and is replaced by the qoe field of each successful response that gets past the
     * channel close check.
     */
    var qoeValue = 1

    override fun getLayoutId(): Int {
        return 2131492898
    }

    override fun initViews() {
        bookId = intent.getStringExtra("bookId")
        bookName = intent.getStringExtra("bookName")
    }

    init {
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun setRetryListener() {
        super.setRetryListener()
        // The unlock button uses this activity as its listener, so onClick dispatches on the view
        // id.
        rtv_unlock.setOnClickListener(this)
    }

    override fun initListeners() {
        val title = bookName
        tv_title.text = if (title.isNullOrEmpty()) "同步题库" else title
        // Refresh and load more are both turned off, so the layout only scrolls.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnablePureScrollMode(true)
    }

    override fun initData() {
        val parameters = RequestParams(null)
        parameters.put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
        parameters.put("bookId", bookId)
        parameters.put("platform", 0)
        presenter.checkViewAttached()
        presenter.rootView?.showLoading("请求中...", LoadStatus.LAYOUT)
        val requestBody = parameters.toRequestBody()
        val disposable = RetrofitManager.service.getCourseUnitList(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(UnitListResultConsumer(presenter), UnitListErrorConsumer(presenter))
        presenter.addSubscription(disposable)
    }

    override fun onFavorite(data: RequestParams) {
        when (data.code) {
            "0000" -> {
                // Both fields default to -1 when missing. Only when both are -1 is the book
                // treated as free: (true, 0F) hides the bar and sets adapter.gratisOnly to true.
                // Otherwise the price is taken from "price" alone, so price 9.9 gives (false,
                // 9.9).
                val havePrice: Float = data.getFloat("huaweiPrice", -1f)
                val havePrice2: Float = data.getFloat("price", -1f)
                val pair = if (havePrice == -1f && havePrice2 == -1f) {
                    true to 0F
                } else {
                    false to havePrice2
                }
                val haveAdWatched = pair.first
                val price = pair.second
                val title = bookName
                if (haveAdWatched) {
                    ViewUtils.setVisible(fl_bottom_view, false)
                } else {
                    // With close code 1 the bar is hidden, statusView.showEmpty() runs and the method
                    // returns. The list and the qoe value are then not updated for this response.
                    val channelCloseCode = PayChannelCloseCache.getChannelCloseCode(null, "book")
                    if (channelCloseCode == 1) {
                        fl_bottom_view?.let {
                            ViewUtils.setVisible(it, false)
                        }
                        statusView?.showEmpty()
                        return
                    }
                    // With price 9.9 the button reads ¥9.90元解锁 followed by the title, with two
                    // decimals from %.2f and the default title when the book name is null or
                    // empty.
                    rtv_unlock.text = String.format(
                        Locale.CHINESE,
                        "¥%.2f元解锁%s",
                        price,
                        if (title.isNullOrEmpty()) "同步题库" else title)
                    ViewUtils.setVisible(fl_bottom_view, true)
                }
                val list = data.list
                val qoeValue = data.getOrDefault("qoe", 1)
                // qoe defaults to 1. Going through Number turns both integer and floating values
                // from the parsed response, such as 1.0, into the Int 1.
                this.qoeValue = (qoeValue as Number).toInt()
                val qoeMsg = data.getOrDefault(
                    "qoeMsg", String.format(
                        Locale.CHINESE,
                        MyApplication.context.resources.getString(R.string.question_vip_experience_finished_tips),
                        if (title.isNullOrEmpty()) "同步题库" else title
                    )
                )
                // An empty unit list shows the empty state but still goes to the adapter below.
                if (list.isEmpty()) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }
                // The lateinit adapter is built on the first successful response, together with
                // the layout manager, the spacing decoration and the sticky decoration. Later
                // responses only update gratisOnly and the list, so the decorations are never
                // stacked.
                if (!this::adapter.isInitialized) {
                    val decoList = groupUnitsWithCourses(list)
                    adapter = CourseUnitListAdapter(decoList)
                    adapter.gratisOnly = haveAdWatched
                    adapter.setOnItemClickListener(CallbackDispatcher(this))
                    rcv.layoutManager = LinearLayoutManager(this)
                    val dividerSpace = DimensionUtils.getDimensionPixelSize(this, R.dimen.space_dp_4)
                    val itemDecoration = LinearItemDecoration(dividerSpace)
                    itemDecoration.showLast = true
                    rcv.addItemDecoration(itemDecoration)
                    rcv.addItemDecoration(StickyItemDecoration(0))
                    rcv.adapter = adapter
                } else {
                    adapter.gratisOnly = haveAdWatched
                    adapter.setList(groupUnitsWithCourses(list))
                }
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> {
                ToastUtils.showShort(data.message)
                statusView?.showError()
            }
        }
    }

    /**
     * 在[units: {unitId: 1, unitName:"第一单元", courses: List<>}, {unitId: 2, unitName:"第二单元", courses: List<>}] 单元下添加 type: 0
     * @param units List<Map>
     * @return List<Map>
     */
    private fun groupUnitsWithCourses(units: MutableList<Map<String, Any?>>): MutableList<Map<String, Any?>> {
        // Each unit whose courses value is a List yields a header map with type 0, its unitId
        // (default -1) and its unitName, followed by its course maps in order; units without such
        // a list are dropped. For example, units with 2 and 3 courses give 7 rows: header, 2
        // courses, header, 3 courses.
        val decoList = mutableListOf<Map<String, Any?>>()
        units.forEach { unit ->
            if (unit["courses"] is List<*>) {
                val courses = unit["courses"] as MutableList<Map<String, Any?>>
                val deco = hashMapOf<String, Any?>()
                deco["type"] = 0
                deco["unitId"] = MapUtils.getValue(unit, "unitId", -1)
                deco["unitName"] = MapUtils.getValue(unit, "unitName", "")
                decoList.add(deco)
                decoList.addAll(courses)
            }
        }
        return decoList
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rtv_unlock -> {
                openCashier()
            }
        }
    }

    /**
     * EventBus delivers the event on the main thread. Only type 4, the type openCashier passes to
     * the cashier, triggers the 300 ms delayed reload that repeats the whole request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: PayCompleteEvent?) {
        event?.let {
            when (it.type) {
                4 -> {
                    MapUtils.postDelayed(300) {
                        initData()
                    }
                }
                else -> {

                }
            }
        }
    }

    fun openCashier() {
        // Copied into a local val so the null check below can smart-cast the mutable property.
        val bookId = bookId
        val intent = Intent(this, OrderCashierActivity::class.java)
        // Without a bookId the cashier gets only the type extra.
        if (bookId != null) {
            intent.putExtra("bookId", bookId)
        }
        intent.putExtra("type", 4)
        startActivity(intent)
    }
}
