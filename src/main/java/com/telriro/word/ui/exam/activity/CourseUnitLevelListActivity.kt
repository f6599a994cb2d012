/*
 * Shows the levels of one course unit. The course and book ids from the launching intent are sent
 * to getCourseUnitLevels, and onRemoved renders a response into the header text views and a list.
 * The presenter is attached when the activity is constructed and detached in onDestroy, and the
 * request's disposable is handed to it.
 */
package com.telriro.word.ui.exam.activity

import androidx.recyclerview.widget.LinearLayoutManager
import action.DimensionUtils
import app.exam.callbacks.ClickDispatcher
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.CourseUnitLevelAdapter
import app.exam.view.ItemRemoveListener
import kotlinx.android.synthetic.main.activity_course_unit_level_list.*
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import params.RequestParams
import app.exam.presenter.TagPresenter
import request.toRequestBody
import subscriber.UnitLevelErrorConsumer
import subscriber.UnitLevelResultConsumer
import utils.MapUtils

class CourseUnitLevelListActivity : BaseWhiteStatusActivity(), ItemRemoveListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var bookId: String? = null
    private var bookName: String? = null
    var courseId: String? = null
    var adapter: CourseUnitLevelAdapter? = null

    /**
     * Lazy, but the init block touches it during construction, so the presenter exists and is
     * attached before any lifecycle callback.
     */
    private val presenter: TagPresenter by lazy { TagPresenter() }

    override fun getLayoutId(): Int {
        return 2131492897
    }

    override fun initViews() {
        // Without an intent these fields stay null and are still put into the request.
        intent?.let {
            courseId = it.getStringExtra("courseId")
            bookId = it.getStringExtra("bookId")
            bookName = it.getStringExtra("bookName")
        }
    }

    init {
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun initListeners() {
        val title = bookName
        // A null or empty book name falls back to the default title.
        tv_title.text = if (title.isNullOrEmpty()) {
            "同步题库"
        } else {
            title
        }
    }

    override fun initData() {
        val parameters = RequestParams(null)
        parameters.put("bookId", bookId)
        parameters.put("courseId", courseId)
        presenter.checkViewAttached()
        // A layout-level loading state is shown before the request is sent.
        presenter.rootView?.showLoading("请求中...", LoadStatus.LAYOUT)
        val requestBody = parameters.toRequestBody()
        val disposable = RetrofitManager.service.getCourseUnitLevels(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(UnitLevelResultConsumer(presenter), UnitLevelErrorConsumer(presenter))
        // The subscription is kept by the presenter rather than by the activity.
        presenter.addSubscription(disposable)
    }

    /**
     * Response codes: "0000" fills the header and the list, "0003" opens login, and anything else
     * shows the server message and calls statusView.showError().
     */
    override fun onRemoved(data: RequestParams) {
        when (data.code) {
            "0000" -> {
                // Missing fields blank the text views instead of keeping earlier text.
                tv_unit_title.text = data.getOrDefault("unitName", "")
                tv_course_name.text = data.getOrDefault("courseName", "")
                tv_take_care.text = data.getOrDefault("takeCare", "")
                val list = data.list
                // Only the first successful response sets up the layout manager, the divider and
                // the adapter. Later responses only swap the list, so RecyclerView never gets a
                // second decoration that would double the spacing.
                if (adapter == null) {
                    adapter = CourseUnitLevelAdapter(list)
                    // Item taps are routed through a ClickDispatcher built with this activity.
                    adapter!!.setOnItemClickListener(ClickDispatcher(this))
                    rcv.layoutManager = LinearLayoutManager(this@CourseUnitLevelListActivity);
                    val dividerSpace = DimensionUtils.getDimensionPixelSize(this, R.dimen.space_dp_16)
                    val itemDecoration = LinearItemDecoration(dividerSpace)
                    itemDecoration.showLast = true
                    rcv.addItemDecoration(itemDecoration)
                    rcv.adapter = adapter
                } else {
                    adapter!!.setList(list)
                }
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> {
                ToastUtils.showShort(data.message)
                statusView?.showError()
            }
        }
    }
}
