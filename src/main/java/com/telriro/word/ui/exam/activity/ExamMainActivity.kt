/*
 * Runs a timed exam screen: initData requests the paper detail, and onLike turns each returned
 * element into a module fragment plus a page title in the ViewPager. It then shows a start
 * countdown dialog whose finish starts the exam timer through dispatchTimerAction. Module
 * fragments post AnswerDataEvent to fill questionList, and AnswerChooseEvent merges answers into
 * it. questionList is shared by the answer-sheet popup and showSubmitDialog, which builds the
 * answer list and score that submitPaper posts; onDelete then opens the result screen. In pause
 * mode, the pause button and onStop halt the timer and audio and show a pause dialog whose
 * continue action restarts them.
 */
package com.telriro.word.ui.exam.activity

import app.dialog3.UiUtils
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import anim.HideViewOnAnimationEnd
import app.dialog.listener.Keep
import app.exam.callbacks.AnswerConfirmClickListener
import app.exam.callbacks.ExamFragmentClickListener
import app.exam.callbacks.ExamMainListener
import app.exam.callbacks.ExamModulePageSelector
import app.exam.callbacks.ExamReadyListener
import app.exam.callbacks.LottieResultCallback
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.dialog.SingleShowToastDialog
import com.telriro.word.R
import com.telriro.word.ui.exam.fragment.ExamListenFragment
import com.telriro.word.ui.exam.fragment.NormalKnowledgeFragment
import com.telriro.word.ui.exam.fragment.PerformanceFragment
import com.telriro.word.ui.exam.fragment.ReadingComprehensionFragment
import com.tencent.mmkv.MMKV
import app.ui.presenter2.ResultConsumer3
import app.ui.presenter2.SwitchConsumer
import consumer.SubmitPaperConsumer
import consumer.SubmitPaperErrorConsumer
import app.exam.view.ItemActionListener
import app.dialog4.CountdownDialog
import app.dialog4.ExitConfirmDialog
import app.dispatch2.CacheDialogListener
import app.dispatch2.SchedulerUtils
import com.blankj.utilcode.util.ScreenUtils as DisplayUtils
import event.AnswerChooseEvent
import event.AnswerDataEvent
import event.CountdownResetEvent
import event.ExamRcvScrollEvent
import json.JsonUtils
import params.RequestParams
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import exam.popup.ExamAnswerSheetPopup
import app.exam.presenter.PaperListPresenter
import request.RequestBodyBuilder
import app.countdown.CountdownDisplay
import utils.MapUtils
import utils.ViewUtils
import java.util.Locale
import kotlin.properties.Delegates

/**
 * Activity hosting one exam paper: it reads the paper keys from the intent, loads the paper,
 * paginates its modules, collects answers through EventBus subscribers, and submits on request or
 * when the exam timer runs out.
 */
@Keep
@SuppressLint("LongLogTag")
class ExamMainActivity : BaseWhiteStatusActivity(), ItemActionListener, View.OnClickListener {

    /**
     * Read from the intent in initViews; an empty value makes the screen finish, and it is sent
     * with both the detail and the submit request.
     */
    private lateinit var paperId: String
    private lateinit var paperName: String
    /**
     * Becomes "" when the extra is absent, and is part of the resourceKey handed to every module
     * fragment.
     */
    private var lexiconId: String? = null
    /**
     * Defaults to 9 when the extra is absent; 1 presets a short listening countdown in initViews,
     * and 9 enables the listening delay calculation in onLike.
     */
    private var examType: Int by Delegates.notNull()
    private var mode = 0     // 考试模式 0 默认模式; 1 暂停模式
    private var paperType = 0
    private var answerSheetPopup: ExamAnswerSheetPopup? = null
    private var pauseDialog: ExitConfirmDialog? = null

    /**
     * Created once, on the first from == 0 dispatch; its disposable is disposed to halt ticking on
     * pause, stop and destroy.
     */
    private var countdownTimer: CountdownDisplay? = null
    /**
     * Seconds, summed in onLike as each element's "time" in minutes times 60; for example,
     * elements of 30 and 20 minutes give 3000.
     */
    private var totalTime: Long = 0L        // 答题时间
    /**
     * Seconds before the listening audio starts, passed to CountdownDisplay together with
     * totalTime.
     */
    private var listenCountdown: Long = 0   // 听力音频播放时间
    private var isPauseMode = false         // 是否为手动暂停模式
    /**
     * Sum of every element's "totalScore" from onLike; showSubmitDialog computes its own local
     * score instead of reading this field.
     */
    private var totalScore: Float = 0.0f

    /**
     * Lazy, but forced in init so the presenter is attached from construction until onDestroy
     * detaches it.
     */
    val presenter by lazy { PaperListPresenter() }

    var knowledgeFragment: NormalKnowledgeFragment? = null
    var readingFragment: ReadingComprehensionFragment? = null
    var listenFragment: ExamListenFragment? = null
    var performanceFragment: PerformanceFragment? = null

    /**
     * A flat list of header rows, marked "type" = 1 with a module title, each followed by that
     * module's question maps; it is given to the answer-sheet popup when the popup is first
     * created.
     */
    var questionList: MutableList<MutableMap<String, Any>> = ArrayList()
    /**
     * titles and fragments are parallel: index i is both the page's fragment and its display name,
     * which the header text and the listening shortcut rely on.
     */
    val titles: ArrayList<String> = ArrayList()
    val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * Attaching here, before any lifecycle callback, lets initData use mRootView through the
     * presenter.
     */
    init {
        presenter.attachView(this)
    }

    /**
     * 接收模块的题目数据
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: AnswerDataEvent?) {
        // A null event is ignored. A header row comes first, then the module's questions, so the
        // order of the events sets the order of the answer sheet. Unknown module types get an
        // empty title.
        event?.apply {
            val map: MutableMap<String, Any> = HashMap()
            map["title"] = when (type) {
                0 -> "语法知识运用"
                1 -> "听力"
                2 -> "阅读理解"
                6 -> "语言运用[填空]"
                else -> ""
            }
            map["type"] = 1
            questionList.add(map)
            // The questions are appended as they arrive, without checking for duplicates.
            questionList.addAll(currDataList as ArrayList<MutableMap<String, Any>>)
        }

    }

    /**
     * 接收题目选择信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: AnswerChooseEvent?) {
        // Scans for the first non-header row whose questionId matches; rows without an id read as
        // -2. Only that row is updated, and the labelled return stops the scan. With no match,
        // nothing changes.
        event?.apply {
            run ans@{
                synchronized(questionList) {
                    val size = questionList.size
                    for (index in 0 until size) {
                        val map = questionList[index]
                        val type: Int = MapUtils.getValue(map, "type", 0)
                        if (type == 1) continue
                        val id: Int = MapUtils.getValue(map, "questionId", -2)
                        if (id == questionId) {
                            // Answering the row that sits last in the list reveals the submit
                            // button through showAnswerSheet.
                            if (index == questionList.size - 1) {
                                this@ExamMainActivity.showAnswerSheet()
                            }
                            // The answer fields are merged into the existing row, so keys that the
                            // event omits keep their earlier values.
                            map.putAll(currDataMap)
                            questionList[index] = map
                            // 设置答题卡需要刷新
                            answerSheetPopup?.apply { hasData = true }
                            return@ans
                        }
                    }
                }

            }
        }
    }

    /**
     * 重置倒计时的 alertAt
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: CountdownResetEvent?) {
        event?.apply {
            // Only an existing timer is touched; before the exam starts, the event has no effect.
            countdownTimer?.apply { alertAt = 0L }
        }
    }

    /**
     * 根据滚动事件显示/隐藏底部栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ExamRcvScrollEvent?) {
        // A null event returns early; isUp true slides the bottom bar in, and false slides it out.
        animateBottomBar(event?.isUp ?: return)
    }

    /**
     * 显示/隐藏听力播放的 Lottie 动画
     */
    fun setAudioPlayingVisible(visible: Boolean) {
        // When showing, the voice animation is reloaded from the asset only if it is not already
        // running; old listeners are cleared first so that callbacks don't stack. The static
        // playing icon is hidden while the animation container is shown.
        if (visible) {
            val animationView = findViewById<LottieAnimationView>(R.id.lottie_layer_name)
            if (!animationView.isAnimating) {
                animationView.removeAllAnimatorListeners()
                com.airbnb.lottie.LottieCompositionFactory.fromAsset(this, "anim_load_voice_girl.json")
                    .addListener(LottieResultCallback(this))
            }
            ViewUtils.setVisible(animationView, true)
            findViewById<ImageView>(R.id.iv_audio_playing)?.let { ViewUtils.setVisible(it, false) }
            ViewUtils.setVisible(findViewById<FrameLayout>(R.id.fl_audio_show), true)
        } else {
            // Hiding cancels only a running animation and hides only the animation view;
            // fl_audio_show and the icon keep their current visibility.
            val animationView = findViewById<LottieAnimationView>(R.id.lottie_layer_name)
            if (animationView.isAnimating) {
                animationView.cancelAnimation()
                animationView.removeAllAnimatorListeners()
            }
            ViewUtils.setVisible(animationView, false)
        }
    }

    /**
     * 以动画的形式显示/隐藏底部栏
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun animateBottomBar(isAppearing: Boolean) {
        if (isAppearing) {
            findViewById<LinearLayout>(R.id.ll_bottom).apply {
                // An already visible bar returns at once, so repeated scroll-up events don't
                // restart the slide-in from the bar's full height.
                if (visibility == View.VISIBLE) return
                visibility = View.VISIBLE
                ObjectAnimator.ofFloat(
                    this, "translationY",
                    this.height.toFloat(), 0f
                ).apply {
                    duration = 300
                    interpolator = DecelerateInterpolator()
                    start()
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom).apply {
                // tag == true marks a slide-out in progress, so further scroll-down events are
                // ignored until the tag no longer equals true.
                if (visibility == View.GONE || tag == true) return
                tag = true
                val bottomBar = this
                visibility = View.VISIBLE
                ObjectAnimator.ofFloat(
                    this, "translationY",
                    0f, this.height.toFloat()
                ).apply {
                    duration = 300
                    interpolator = DecelerateInterpolator()
                    start()
                    // The end listener is attached after start(), and it still fires because the
                    // animation ends on a later frame.
                    addListener(HideViewOnAnimationEnd(bottomBar))
                }
            }
        }
    }

    override fun getLayoutId(): Int = 2131492902

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        initStatusBar()

        // Every extra has a default, so a missing key never stops setup; only an empty paperId
        // does.
        val intent = intent
        if (intent != null) {
            paperId = intent.getStringExtra("paperId") ?: ""
            paperName = intent.getStringExtra("paperName") ?: ""
            lexiconId = intent.getStringExtra("lexiconId") ?: ""
            examType = intent.getIntExtra("examType", 9)
            mode = intent.getIntExtra("mode", 0)
            paperType = intent.getIntExtra("paperType", 1)
        }
        // finish() does not return here, so the rest of initViews still runs before the activity
        // closes.
        if (paperId.isEmpty()) {
            ToastUtils.showShort("进入异常，请重新进入!")
            finish()
        }

        isPauseMode = mode == 1
        // Uses the same seconds unit as the 5 * 60 set in onLike, so examType 1 waits 5 seconds.
        if (examType == 1) listenCountdown = 5L
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun initListeners() {

        findViewById<LinearLayout>(R.id.ll_answer_sheet).run {
            // Before the submit button appears, the answer-sheet button alone takes two thirds of
            // the screen; 1080 px gives 720 px.
            val popupWidth = DisplayUtils.getScreenWidth() * 2 / 3
            ViewUtils.setWidth(this, popupWidth)
        }

        // The pause button exists only in pause mode, matching the isPauseMode check in onClick.
        ViewUtils.setVisible(findViewById<ImageView>(R.id.iv_pause), mode == 1)
        // 返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // 暂停
        findViewById<ImageView>(R.id.iv_pause).setOnClickListener(this)
        // 答题卡
        findViewById<LinearLayout>(R.id.ll_answer_sheet).setOnClickListener(this)
        // 提交
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        // 切换到听力
        findViewById<ImageView>(R.id.iv_audio_playing).setOnClickListener(this)

        findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            // The title shows "(page/total) name"; for example, p0 = 1 with three titles gives
            // "(2/3)" followed by the second title. Each page change also expands the top bar and
            // brings the bottom bar back.
            override fun onPageSelected(p0: Int) {
                findViewById<TextView>(R.id.tv_title).text =
                    String.format(
                        Locale.CHINESE,
                        "(%d/%d) %s",
                        p0 + 1,
                        titles.size,
                        titles[p0]
                    )
                // 翻页后展开顶栏
                findViewById<AppBarLayout>(R.id.profile_app_bar_layout).setExpanded(true, true)
                this@ExamMainActivity.animateBottomBar(true)
            }

            override fun onPageScrollStateChanged(p0: Int) {}

        })

        findViewById<LinearLayout>(R.id.ll_title).setOnClickListener(ExamFragmentClickListener(this))

    }

    @SuppressLint("LongLogTag")
    override fun initData() {
        // The token is read from the MMKV file and falls back to "" when absent. The subscription
        // is added to the presenter's subscriptions, and the result is handled by the two
        // consumers on the main thread.
        presenter.run {
            val map = RequestParams(null)
            map["paperId"] = paperId
            map["examType"] = examType
            map["paperType"] = paperType
            map["lexiconId"] = lexiconId
            val token =      // 从缓存获取token并添加到 RequestParams
                MMKV.mmkvWithID("userLoginInfoFile")
                    .decodeString("userToken", "")
            map["token"] = token
            checkViewAttached()
            mRootView?.showLoading("请求中...", LoadStatus.LAYOUT)
            val body = RequestBodyBuilder.build(map)
            val disposable = RetrofitManager.service.getPaperDetail(body)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(ResultConsumer3(this), SwitchConsumer(this))
            addSubscription(disposable)
        }
    }

    /**
     * Back never closes the exam directly; leaving always goes through the confirmation dialog.
     */
    override fun onBackPressed() {
        showExitConfirmDialog()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                showExitConfirmDialog()
            }

            R.id.iv_pause -> {
                // Only pause mode pauses: disposing the timer's disposable stops it, the listening
                // audio is paused, and the pause dialog's continue action restarts both.
                if (isPauseMode) {
                    countdownTimer?.apply {
                        disposable?.dispose()
                        listenFragment?.pauseAudioIfPlaying()
                        showPauseDialog()
                    }
                }
            }

            R.id.ll_answer_sheet -> {
                // The popup is built once and reused. After it is shown, a pending hasData flag
                // set by AnswerChooseEvent triggers a scroll to the top and a full refresh, then
                // the flag is cleared.
                if (answerSheetPopup == null) {
                    answerSheetPopup = ExamAnswerSheetPopup(
                        this,
                        questionList,
                        ExamModulePageSelector(this),
                        ExamReadyListener(this)
                    )
                }
                answerSheetPopup?.showAtBottom(findViewById<ViewPager>(R.id.vp))

                if (answerSheetPopup?.hasData == true) {
                    answerSheetPopup?.apply {
                        recyclerView?.scrollToPosition(0)
                        adapter?.notifyDataSetChanged()
                        hasData = false
                    }
                }
            }

            R.id.tv_submit -> {
                showSubmitDialog(true)
            }

            R.id.iv_audio_playing -> {
                // 切换对应模块
                findViewById<ViewPager>(R.id.vp).currentItem = titles.indexOf("听力")
            }
        }

    }

    /**
     * Builds the submission from questionList, skipping header rows. Answered rows send
     * answerSubId, or for fill-in modules (moduleType 6) the typed userAnswer as content, along
     * with rightIden, which defaults to 1. Only rows with rightIden 0 add their score; answered
     * rows scoring 2 and 3 with rightIden 0, plus one with 1, give 5.
     */
    fun showSubmitDialog(showConfirm: Boolean) {
        val answerList = arrayListOf<HashMap<String, Any>>() // 答题信息集合
        var totalScore = 0.0f
        var allFinish = true // 是否全部做完
        for (map in questionList) {
            if (MapUtils.getValue(map, "type", 0) == 1) continue //模块标题
            if (MapUtils.getValue(map, "isChoose", false)) {
                val m = hashMapOf<String, Any>()
                m["questionId"] = MapUtils.getValue(map, "questionId", "")
                if (MapUtils.getValue(map, "moduleType", -1) != 6
                ) {
                    m["answerSubId"] = MapUtils.getValue(map, "answerSubId", "")
                } else {
                    m["content"] = MapUtils.getValue(map, "userAnswer", "")
                }
                val isRight: Int = MapUtils.getValue(map, "rightIden", 1)
                m["rightIden"] = isRight

                answerList.add(m)
                if (isRight == 0) {
                    totalScore += (MapUtils.getValue(map, "score", 0f) as Number).toFloat()
                }
            } else {
                allFinish = false
                if (MapUtils.getValue(map, "moduleType", -1) == 6) {
                    val m2 = hashMapOf<String, Any>()
                    m2["questionId"] = MapUtils.getValue(map, "questionId", "")
                    val isRight2=1
                    m2["content"]=""
                    m2["rightIden"] = isRight2
                    answerList.add(m2)

                }
            }
        }
        //弹确认框
        if (showConfirm) {
            UiUtils.showAlertDialog(
                this,
                if (allFinish) "确定要提交试卷吗？"
                else "您还没做完试卷，可能导致成绩不理想，确定要提交试卷吗？",
                "继续考试",
                "提交试卷",
                AnswerConfirmClickListener(this, answerList, totalScore)
            )
        }
        //时间结束提交
        else {
            // On time-up, an earlier "submit" dialog is removed first, so only one time-up notice
            // is ever shown.
            val fragmentManager = supportFragmentManager
            (fragmentManager.findFragmentByTag("submit") as? SingleShowToastDialog)?.apply {
                fragmentManager.beginTransaction().remove(this).commit()
            }

            val submitDialog =
                SingleShowToastDialog.newInstance(
                    false,
                    null,
                    "考试时间结束，系统将主动提交考卷!",
                    "我知道了"
                )
            // Submission waits for the user to acknowledge the notice; the answers were captured
            // when the time ran out.
            submitDialog.okCallback = {
                submitPaper(answerList, totalScore)
            }

            submitDialog.show(fragmentManager, "submit")

        }
    }

    override fun onDestroy() {
        // Detaches the presenter, resets the visible timer to 00:00 and disposes a running
        // countdown, then dismisses a pause dialog that is still showing.
        super.onDestroy()
        presenter.detachView()
        countdownTimer?.apply {
            if (disposable != null) {
                minuteView.text = "00"
                secondView.text = "00"
                disposable?.dispose()
                disposable = null
            }
        }
        if (pauseDialog?.isShowing == true) {
            pauseDialog?.dismiss()
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen in pause mode acts like the pause button, so the timer and audio stop
        // while the app is in the background.
        if (isPauseMode) {
            countdownTimer?.apply {
                disposable?.dispose()
                listenFragment?.pauseAudioIfPlaying()
                showPauseDialog()
            }
        }
    }

    /**
     * 提交试卷进行评分
     */
    @SuppressLint("LongLogTag")
    fun submitPaper(answerList: ArrayList<HashMap<String, Any>>, totalScore: Float) {
        // Closes the answer sheet and stops the audio before posting. "time" is the timer's
        // remaining value, or null if the exam timer was never created.
        answerSheetPopup?.dismiss()
        listenFragment?.audioPlayer?.pause()
        presenter.run {
            val map = RequestParams(null)
            map.putList(answerList)
            map["token"] = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
            map["paperId"] = paperId
            map["examType"] = examType
            map["score"] = totalScore
            map["time"] = countdownTimer?.remaining
            checkViewAttached()
            mRootView?.showLoading("正在提交试卷...", LoadStatus.OPERATE)
            val body = RequestBodyBuilder.build(map)
            val disposable = RetrofitManager.service.submitPaper(body)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(SubmitPaperConsumer(this), SubmitPaperErrorConsumer(this))
            addSubscription(disposable)
        }
    }

    /**
     * 试卷内容请求结果
     */
    override fun onLike(data: RequestParams) {
        // On "0000", a missing "elements" ends the exam. The resource key is "real_" or "mock_"
        // plus lexiconId and a slash; paperType 0 with lexiconId "12" gives "real_12/". A non-list
        // value builds nothing.
        val code = data.getCode()
        when (code) {
            "0000" -> {
                val em = data["elements"] ?: run {
                    ToastUtils.showShort("内容为空，考试中断!")
                    finish()
                    return
                }
                if (em is List<*>) {
                    val resourceKey = // 资源类型
                        (if (paperType == 0) "real_" else "mock_") + lexiconId + '/'
                    LogUtils.d("resourceKey:$resourceKey")
                    var countdownTipExt = ""
                    em.forEachIndexed { index, any ->
                        val map = any as Map<*, *>
                        totalScore += (MapUtils.getValue(map, "totalScore", 0f /* Float */) as Number).toFloat()
                        totalTime += (MapUtils.getValue(map, "time", 0L /* Long */ ) as Number).toLong() * 60
                        // examType 为 9 时计算听力开始播放前的倒计时
                        if (examType == 9 && map["elementType"] == 1) {
                            if (index == 0) {
                                listenCountdown = 5 * 60
                                countdownTipExt = "\n(考试开始5分钟后播放听力音频!)"
                                ToastUtils.showShort("考试开始5分钟后播放听力音频!")
                            } else {
                                for (i in 0 until index) {
                                    val before = em[i] as Map<*, *>
                                    listenCountdown += (MapUtils.getValue(
                                        before,
                                        "time",
                                        0L /* Long */
                                    ) as Number).toLong() * 60
                                }
                            }
                        }
                        // -1 marks the last element; every other element passes its own index.
                        val currItemIndex = if (index == em.size - 1) -1 else index
                        // Unknown element types get neither a title nor a page, so titles and
                        // fragments stay aligned.
                        when (map["elementType"]) {
                            0 -> {
                                titles.add("语法知识运用")
                                val newMap = JsonUtils.mapToJsonString(map)
                                knowledgeFragment = NormalKnowledgeFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("elementStr", newMap)
                                        putString("resourceKey", resourceKey)
                                        putInt("moduleType", 0)
                                        putInt("currItemIndex", currItemIndex)
                                    }
                                }
                                fragments.add(knowledgeFragment!!)
                            }
                            2 -> {
                                titles.add("阅读理解")
                                val newMap = JsonUtils.mapToJsonString(map)
                                readingFragment = ReadingComprehensionFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("elementStr", newMap)
                                        putString("resourceKey", resourceKey)
                                        putInt("moduleType", 2)
                                        putInt("currItemIndex", currItemIndex)
                                    }
                                }
                                fragments.add(readingFragment!!)
                            }
                            1 -> {
                                titles.add("听力")
                                val auditPath: String = MapUtils.getValue(map, "auditPath", "")
                                val newMap = JsonUtils.mapToJsonString(map)
                                listenFragment = ExamListenFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("elementStr", newMap)
                                        putString("auditPath", auditPath)
                                        putString("resourceKey", resourceKey)
                                        putInt("moduleType", 1)
                                        putInt("currItemIndex", currItemIndex)
                                    }
                                }
                                fragments.add(listenFragment!!)
                            }
                            6 -> {
                                titles.add("语言运用[填空]")
                                val newMap = JsonUtils.mapToJsonString(map)
                                performanceFragment = PerformanceFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("elementStr", newMap)
                                        putString("resourceKey", resourceKey)
                                        putInt("moduleType", 6)
                                        putInt("currItemIndex", currItemIndex)
                                    }
                                }
                                fragments.add(performanceFragment!!)
                            }
                        }
                    }

                    val pagerAdapter = this@ExamMainActivity.let {
                        ViewPagerFragmentStateAdapter(
                            it.supportFragmentManager,
                            fragments,
                            titles
                        )
                    }.also { findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 4 }
                    findViewById<ViewPager>(R.id.vp).adapter = pagerAdapter
                    findViewById<ViewPager>(R.id.vp).setCurrentItem(0)

                    // The title is set here because onPageSelected does not fire for the initial
                    // page.
                    if (titles.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_title).text =
                            String.format(
                                Locale.CHINESE,
                                "(%d/%d) %s",
                                1, titles.size, titles[0]
                            )
                    }

                    // A 5-count start dialog; from 0 makes its finish start the exam timer.
                    showStartDialog(
                        "即将开始考试，请准备!$countdownTipExt",
                        "马上开始",
                        5,
                        0
                    )
                }
            }

            "0003" -> {
                // "0003" sends the user to the login check and shows the error state.
                LoginNavigator.checkLogin(this)
                statusView?.showError()
            }
            else -> {
                ToastUtils.showShort(data.getMessage())
                statusView?.showError()
            }
        }
    }

    /**
     * 提交试卷结果
     */
    override fun onDelete(data: RequestParams) {
        // On success, the whole response JSON, the paper name and examType go to the result
        // screen, and finishing prevents going back into the exam.
        val code = data.getCode()
        when (code) {
            "0000" -> {
                ToastUtils.showShort("提交试卷成功!")
                val content = data.toJson()
                val title = paperName
                val exam = examType
                val intent = Intent(this, ExamResultActivity::class.java)
                intent.putExtra("contentStr", content)
                intent.putExtra("titleStr", title)
                intent.putExtra("examType", exam)
                startActivity(intent)
                finish()
            }

            "0003" -> LoginNavigator.checkLogin(this)
            else -> ToastUtils.showShort(data.getMessage())
        }
    }

    fun showPauseDialog() {
        // The dialog and its callbacks are built once. Continue restarts the timer and resumes the
        // audio only if the listening fragment flagged that it had paused it, then clears that
        // flag.
        if (pauseDialog == null) {
            val content =
                "当前考试已暂停，但樱花小词APP处于后台运行则有可能无法继续当前考试进度。"
            pauseDialog =
                ExitConfirmDialog(this, false, content, "继续考试", "直接退出")
            pauseDialog?.onContinue = {
                countdownTimer?.start()
                listenFragment?.apply {
                    if (pausedForResume) {
                        audioPlayer?.resume()
                        pausedForResume = false
                    }
                }
            }
            pauseDialog?.onExit = {
                finish()
            }
        }

        // Showing is skipped when the dialog is already up, so pausing twice does not stack
        // dialogs.
        if (pauseDialog?.isShowing == false) {
            pauseDialog?.show()
        }
    }

    /**
     * 提示退出考试确认提示框
     */
    fun showExitConfirmDialog() {
        // The exit choice is handled by CacheDialogListener; the last argument is passed through
        // to UiUtils.
        UiUtils.showAlertDialog(
            this,
            "考试还未结束，确定放弃考试返回上一页吗？",
            "继续考试",
            "退出",
            CacheDialogListener(this),
            true
        )
    }

    /**
     * 考试前准备提示框
     */
    fun showStartDialog(contentText: String, okText: String, countDown: Long, from: Int) {
        // When the dialog's countdown finishes, the from code is dispatched.
        val countdownDialog = CountdownDialog(this, false, contentText, okText, countDown)
        countdownDialog.onFinish = {
            dispatchTimerAction(this, from)
        }
        countdownDialog.show()
    }

    /**
     * 倒计时结束后的处理
     * @param from 0-->开始考试计时
     *              1-->播放听力
     */
    fun dispatchTimerAction(activity: ExamMainActivity, from: Int) {
        // from 0 builds the timer once from totalTime and listenCountdown, and later calls only
        // restart it; from 1 plays the listening audio.
        when (from) {
            0 -> {
                if (activity.countdownTimer == null) {
                    activity.countdownTimer = CountdownDisplay(
                        activity.findViewById<RTextView>(R.id.rtv_minute),
                        activity.findViewById<RTextView>(R.id.rtv_second),
                        activity.totalTime,
                        activity.listenCountdown,
                        ExamMainListener(activity)
                    )
                }
                activity.countdownTimer?.start()
            }
            1 -> {
                activity.listenFragment?.playAudio()
            }
        }

    }

    fun showAnswerSheet() {
        val tvSubmit = findViewById<TextView>(R.id.tv_submit)
        // Runs only while the submit button is hidden. The answer-sheet button and submit button
        // split the screen width minus three 20dp gaps; 1080 px with 60 px gaps gives (1080 - 180)
        // / 2 = 450 each.
        if (!ViewUtils.isVisible(tvSubmit)) {
            val width = (DisplayUtils.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.space_dp_20) * 3) / 2
            ViewUtils.setWidth(findViewById<LinearLayout>(R.id.ll_answer_sheet), width)
            ViewUtils.setWidth(tvSubmit, width)
            ViewUtils.setVisible(tvSubmit, true)
            animateBottomBar(true)
        }
    }
}
