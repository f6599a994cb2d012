/*
 * Runs a timed listen-book exercise for one course and book. initViews reads the ids from the
 * intent, and initData sends them to request the pages. onRefresh turns each returned page into a
 * CourseBookListenFragment inside a ViewPager2 with swiping turned off. Each fragment reports its
 * answers through onAnswersSubmitted, which moves to the next page or, after the last page, stops
 * the timer and shows a result popup. Leaving early always goes through a confirmation dialog.
 */
package com.telriro.word.ui.exam.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.BaseFragmentPagerAdapter
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.ui.exam.fragment.CourseBookListenFragment
import app.exam.view.ItemRefreshListener
import app.exam.presenter.BookPageListenConsumer
import app.exam.presenter.ReviewPresenter
import app.dialog.DoubleChoiceDialog
import app.dialog2.DialogCallbackListener
import app.countdown.CountdownTimer
import app.exam.callbacks.ListenBookFinishAction
import app.media.DialogCancelListener
import exam.popup.ExamResultPopup
import utils.MapUtils
import json.JsonUtils
import params.RequestParams
import request.RequestBodyBuilder
import login.LoginNavigator
import app.dispatch2.SchedulerUtils
import app.net.ApiServices as RetrofitManager

/**
 * 展示听书页面
 */
class ListenBookStudyActivity : BaseWhiteStatusActivity() , ItemRefreshListener,
    View.OnClickListener, CourseBookListenFragment.AnswerListener {


    /**
     * Filled from intent extras in initViews. initData needs that to have run first, otherwise it
     * sends nulls.
     */
    private var courseId: String? = null
    private var courseName: String? = null

    private var bookId: String? = null
    /**
     * Created on the first page result. It is started in onResume and onRefresh, reset in onStop
     * and stopped in onDestroy.
     */
    private var timer: CountdownTimer? = null
    private var viewPager: ViewPager2? = null
    fun getPresenter() = presenterLazy
    private val presenterLazy by lazy { ReviewPresenter() }
    /**
     * Collects the answers from every page across onAnswersSubmitted calls and is never cleared.
     * The final total and the correct count are both taken from it.
     */
    private val answerList = ArrayList<Map<String, Any>>()

    init {
        getPresenter().attachView(this)
    }


    override fun onRefresh(data: RequestParams) {
        when (data.code) {
            "0000" -> {
                val dataList = data.dataList
                if (dataList.isNotEmpty()) {
                    statusView?.showContent()
                    val fragmentList: MutableList<Fragment> = ArrayList(dataList.size)
                    // Each page map goes into the fragment as JSON, along with its position. For
                    // example, with 3 pages the indexes are 0, 1 and 2, and only index 2 gets
                    // isLastItem set to true.
                    dataList.forEachIndexed {index,map ->
                        val mapJson = JsonUtils.mapToJsonString(map)
                        val isLast = index == dataList.size - 1
                        val courseBookListenFragment = CourseBookListenFragment()
                        val bundle = Bundle()
                        bundle.putString("mapDataStr",mapJson)
                        bundle.putInt("index",index)
                        bundle.putBoolean("isLastItem",isLast)
                        courseBookListenFragment.arguments = bundle
                        fragmentList.add(courseBookListenFragment)
                    }
                    val adapter = BaseFragmentPagerAdapter(this, fragmentList)
                    // Keeps one neighbouring page on each side in memory.
                    viewPager?.offscreenPageLimit = 1
                    viewPager?.adapter = adapter
                    // The timer is only created once, so a second result does not throw away the
                    // time already counted. start is still called on every non-empty result.
                    if (timer == null){
                        timer = CountdownTimer(0)
                    }
                    timer?.start()
                } else {
                    statusView?.showEmpty()
                }
            }
            "0003" -> {
                LoginNavigator.checkLogin(this)
            }
            else -> {
                ToastUtils.showShort(data.msg)
            }
        }
    }


    override fun initListeners() {
        val titleLevelView = findViewById<View>(R.id.course_name)
        if (titleLevelView is TextView) {
            titleLevelView.text = courseName
        }
        viewPager = findViewById<ViewPager2>(R.id.viewPager)
        // Swiping is off, so pages change only when onAnswersSubmitted advances them.
        viewPager?.isUserInputEnabled = false
        // Refresh and load-more are turned off. Pure scroll mode keeps only the overscroll effect.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnablePureScrollMode(true)
    }

    /**
     * Makes a single request with LAYOUT status. The page has no pull-to-refresh path, so this is
     * the only load.
     */
    override fun initData() {
        val presenter = getPresenter()
        val params = RequestParams(null)
        params.put("courseId", courseId)
        params.put("bookId", bookId)
        RequestBodyBuilder.addCommonParams(params)
        val status = LoadStatus.LAYOUT
        presenter.checkViewAttached()
        presenter.mRootView?.showLoading("请求中...", status)
        // 确保数据模型已创建
        presenter.model
        val requestBody = RequestBodyBuilder.createRequestBody(params)
        val disposable = RetrofitManager.service.getBookPageListen(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(BookPageListenConsumer(presenter, status, 0), BookPageListenConsumer(presenter, status, 1))
        presenter.addSubscription(disposable)
    }

    override fun getLayoutId() = R.layout.activity_listen_book_study

    override fun setRetryListener() {
        super.setRetryListener()
        findViewById<View>(R.id.backView).setOnClickListener(this)
    }

    /**
     * super is not called, so the system back action never closes the screen directly. It opens
     * the confirmation dialog instead.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun initViews() {
        courseId = intent.getStringExtra("courseId")
        courseName = intent.getStringExtra("courseName")
        bookId = intent.getStringExtra("bookId")
        val unitId = intent.getStringExtra("unitId")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backView -> {
                showExitDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
        timer?.stop()
    }

    override fun onResume() {
        super.onResume()
        timer?.start()
    }

    override fun onStop() {
        super.onStop()
        // Called when the screen is hidden. onResume starts the timer again once the screen
        // returns.
        timer?.reset()
    }

    private fun showExitDialog(){
        val confirmListener = DialogCallbackListener(this)
        val builder = DoubleChoiceDialog.Builder(this)
        builder.setTitle(null)
        builder.setMessage("答题还未结束，确定放弃返回上一页吗？")
        // The dialog cannot be dismissed by tapping outside it, so one of the two buttons has to
        // be chosen.
        builder.cancelable = false
        builder.cancelText = "继续答题"
        builder.negativeListener = DialogCancelListener
        builder.okText = "确定返回"
        builder.positiveListener = confirmListener
        builder.create().show()
    }

    /**
     * Appends this page's answers, then either moves on or finishes. For example, with itemCount
     * 3, currentItem 0 moves to 1 and 1 moves to 2. At 2 the check 2 < 2 fails, so the result
     * popup is shown.
     */
    override fun onAnswersSubmitted(answerList: ArrayList<Map<String, Any>>) {
        this.answerList.addAll(answerList)
        val currentItem = viewPager?.currentItem ?:0
        val itemCount = viewPager?.adapter?.itemCount?:0
        if (currentItem < itemCount - 1){
            viewPager?.setCurrentItem(viewPager?.currentItem!! + 1)
        }else {
            // Elapsed time is read before stop is called. It is a Long that gets narrowed to Int
            // for the popup.
            val elapsedTimeInSeconds = timer?.elapsed ?: 0L
            timer?.stop()
            // Counts the entries whose rightIden is "0". An entry missing that key defaults to
            // "1", so it is not counted.
            val correctNumber = this.answerList.count { MapUtils.getValue(it, "rightIden", "1") == "0" }
            ExamResultPopup(
                this,
                courseName,
                this.answerList.size,
                correctNumber,
                elapsedTimeInSeconds.toInt(),
                ListenBookFinishAction(this)
            ).showAtCenter(viewPager)
        }
    }
}
