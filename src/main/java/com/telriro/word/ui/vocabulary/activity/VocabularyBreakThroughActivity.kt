/*
 * Runs one vocabulary level challenge: it reads a lexicon id and level id from the launching
 * intent, loads that level's questions, and shows them one at a time as a text or audio prompt
 * above a list of options. The submit button drives the whole flow. Its label and the nextPending
 * flag decide whether a tap checks the chosen option, moves to the next question, or sends the
 * final result. Each checked answer is posted to the server on its own and also appended to
 * selectedData, which is sent in bulk after the last question. Server responses arrive through the
 * four StateListener callbacks, and each of them calls checkLogin on code "0003". A stopwatch
 * created after the questions load times each question and the whole run.
 */
package com.telriro.word.ui.vocabulary.activity

import action.AudioErrorAction
import action.DimensionUtils
import action.AudioStartAction
import action.AudioStopAction
import app.dialog.EmptyClickListener as EmptyClickAction
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.listener.AnimationUpdateListener
import helper.QuestionAnimator
import app.exam.callbacks.ClickDispatcher
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.classic.common.MultipleStatusView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.lifecycle.SoundPlayLifecycleObserver
import com.telriro.word.ui.vocabulary.adapter.VocabularyAnswerOptionAdapter
import com.telriro.word.ui.vocabulary.popupWind.PassThroughAwardPopupWind
import com.tencent.mmkv.MMKV
import app.dialog.listener.Keep
import app.dialog.listener.OnIntCallback
import consumer.DetailConsumer
import consumer.AnswerAwardConsumer
import app.net.Hosts
import app.ui.presenter2.ResultConsumer
import app.ui.presenter2.ResultConsumer2
import app.ui.presenter2.ResultConsumer3
import app.ui.presenter2.SwitchConsumer
import app.ui.presenter2.TaggedConsumer
import app.download.listener.StateListener
import app.dialog.DoubleChoiceDialog
import app.dispatch2.CacheDialogListener
import app.dispatch2.SchedulerUtils as ObservableHelper
import event.SettingEvent
import utils.MapUtils
import utils.ViewUtils
import utils.setTextColorRes
import app.listener.ClickHandler
import login.checkLogin
import tools.AudioPlayer
import app.media.DialogCancelListener
import app.media.SettingsPrefs
import mvp.HistoryPresenter
import app.net.ApiServices as RetrofitManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.RequestParams
import popup.showAt
import request.RequestBodyBuilder
import functions.RxConsumers
import com.blankj.utilcode.util.ScreenUtils
import app.countdown.CountdownTimer

/**
 * 词汇闯关页面
 */
@Keep
class VocabularyBreakThroughActivity : BaseWhiteStatusActivity(), StateListener, View.OnClickListener {

    /**
     * Both ids come from the launching intent, and initViews closes the screen when either is
     * empty. They are sent with the question load and with the final submission.
     */
    private var lexiconId: String? = null
    private var levelId: String? = null
    /**
     * Created by the first showQuestion call and reused through setList after that. A
     * selectedPosition of -1 means no option is picked, and the locked flag is set once the
     * current question has been checked.
     */
    var answerAdapter: VocabularyAnswerOptionAdapter? = null
    /**
     * Stays null until the load response arrives. Each map is read for "answers", "wordId",
     * "voicePath" and "word".
     */
    private var questions: MutableList<MutableMap<String, Any?>>? = null
    //当前
    private var currentPosition = 0
    //文字类型闯关
    private lateinit var textQuestionView: View
    //语音类型闯关
    private lateinit var audioQuestionView: View
    //文本内容
    private lateinit var contentTextView: TextView
    //音频
    private lateinit var audioPlayerView: ImageView
    //是否进入下一题
    private var nextPending = false
    /**
     * Gets one entry per checked question, in question order, holding wordId, answerSubId and
     * rightIden. The bottom sheet callback indexes it by currentPosition, so this
     * one-entry-per-question order has to hold.
     */
    private var selectedData: ArrayList<MutableMap<String, Any?>> = ArrayList()
    /**
     * Shows the answer feedback. showAnswerFeedback sets its peek height again on every check.
     */
    lateinit var resultBehavior: BottomSheetBehavior<View>
    private var audioPlayer: AudioPlayer? = null
    /**
     * Holds the full URL of the current question's audio, or an empty string for a text question.
     * showQuestion prefixes relative paths with Hosts.MEDIA.
     */
    private var voicePath: String? = null
    /**
     * Set by submitResult. Once it is true, onDownloadError ignores any award response that
     * arrives later.
     */
    private var submitted = false              // 已提交挑战结果
    /**
     * Null until the questions load. Its elapsed value is read for both the per-question time and
     * the total time. onStop and submitResult reset it.
     */
    private var stopwatch: CountdownTimer? = null
    private var soundPlayer: SoundPlayLifecycleObserver? = null
    /**
     * Holds the stopwatch reading taken when the current question was shown. It is subtracted from
     * the reading at check time to get the time spent on this one question.
     */
    private var questionStartTime = 0
    private val presenter by lazy { HistoryPresenter() }

    /**
     * The presenter is lazy, so this first access creates it and attaches the activity as its view
     * before any request is built.
     */
    init {
        presenter.attachView(this)
    }

    override fun getLayoutId() = 2131492964

    override fun initViews() {
        intent?.let {
            lexiconId = it.getStringExtra("lexiconId")
            levelId = it.getStringExtra("levelId")
        }
        // No request can be built without both ids, so the screen shows a toast and closes.
        if (TextUtils.isEmpty(lexiconId) || TextUtils.isEmpty(levelId)) {
            ToastUtils.showShort("加载错误，请重新进入!")
            finish()
            return
        }
        //是否需要播放音效
        val isPlaySound = MMKV.defaultMMKV().decodeBool("key_play_sound", true)
        if (isPlaySound) {
            soundPlayer = SoundPlayLifecycleObserver(this, false)
            lifecycle.addObserver(soundPlayer!!)
        }
        SettingsPrefs
    }

    override fun initListeners() {
        statusView = findViewById<MultipleStatusView>(R.id.layoutStatusView)
        // Both prompt views are inflated only once and swapped into ll_parent for each question,
        // which is why their child views can be looked up a single time here.
        textQuestionView = View.inflate(this, 2131493091, null)
        audioQuestionView = View.inflate(this, 2131493090, null)
        contentTextView = textQuestionView.findViewById(R.id.tv_content)
        audioPlayerView = audioQuestionView.findViewById(R.id.iv_audio_player)
        audioQuestionView.findViewById<LottieAnimationView>(R.id.iv_audio_anim)
        // Sets the submit button to two thirds of the screen width, for example 720 on a screen
        // 1080 wide. The button stays disabled until an option is chosen.
        ViewUtils.setWidth(findViewById<RTextView>(R.id.rtv_submit), ScreenUtils.getScreenWidth() * 2 / 3)
        findViewById<RTextView>(R.id.rtv_submit).setOnClickListener(this)
        findViewById<RTextView>(R.id.rtv_submit).isEnabled = false
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        audioPlayerView.setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_submit).setOnClickListener(EmptyClickAction.INSTANCE)
        resultBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.v_result))
        // The sheet starts collapsed. showAnswerFeedback makes it visible after a check.
        resultBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        resultBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        findViewById<ImageView>(R.id.iv_slider).isSelected = true
                        // The correct-answer message only appears after a right answer, and for
                        // right answers the word detail is not fetched during the check. Here it
                        // is fetched on the first expansion instead, and skipped when the detail
                        // panel is already visible.
                        if (findViewById<TextView>(R.id.tv_detail).text == "(*°▽°*)正解！") {
                            val gone = !ViewUtils.isVisible(findViewById<LinearLayout>(R.id.ll_word_detail))
                            if (gone) {
                                // Reads the wordId of the entry recorded for the current question.
                                val selectData: Map<String, Any?> = selectedData[currentPosition]
                                val wordId = MapUtils.getValue(selectData, "wordId", "")
                                requestWordDetail(wordId)
                            }
                        }
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        findViewById<ImageView>(R.id.iv_slider).isSelected = false
                    }
                    else -> {
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        findViewById<ImageView>(R.id.iv_slider).setOnClickListener(ClickHandler(this))
    }

    /**
     * Builds the question-load request from both ids and the stored login token, which is an empty
     * string when absent. It shows a layout loading state, subscribes through the io-to-main
     * scheduler helper and hands the disposable to the presenter.
     */
    override fun initData() {
        val data = RequestParams(null)
        data.put("lexiconId", lexiconId)
        data.put("levelId", levelId)
        val mmkv = MMKV.mmkvWithID("userLoginInfoFile")
        val token = mmkv.decodeString("userToken", "")
        data.put("token", token)
        presenter.checkViewAttached()
        presenter.view?.showLoading("加载数据中...", LoadStatus.LAYOUT)

        val observable = ObservableHelper.applySchedulers(
            RetrofitManager.service.getBreakThroughQuestions(RequestBodyBuilder.build(data)),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        )
        val disposable = observable.subscribe(
            ResultConsumer3(presenter),
            ResultConsumer(presenter)
        )
        presenter.addSubscription(disposable)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_audio_player -> {
                // The player is created lazily together with its listeners. onStop sets it back to
                // null, so the first tap after returning builds a new one.
                if (audioPlayer == null) {
                    audioPlayer = AudioPlayer()
                    audioPlayer?.onErrorListener = AudioErrorAction.INSTANCE
                    audioPlayer?.onStartListener = AudioStartAction.INSTANCE
                    audioPlayer?.onStopListener = AudioStopAction.INSTANCE
                }
                // Tapping while audio plays stops it first, which restarts the same voicePath from
                // the beginning. Otherwise it simply plays.
                if (audioPlayer?.isPlaying == true) {
                    audioPlayer?.stop()
                    audioPlayer?.play(voicePath, -1, false)
                } else {
                    audioPlayer?.play(voicePath, -1, false)
                }
            }
            R.id.iv_back -> {
                // Back asks for confirmation. The positive listener receives this activity.
                val builder = DoubleChoiceDialog.Builder(this)
                builder.setTitle(null)
                builder.setMessage("闯关还未结束，确定放弃闯关返回上一页吗？")
                builder.cancelText = "继续闯关"
                builder.negativeListener = DialogCancelListener
                builder.okText = "确定返回"
                builder.positiveListener = CacheDialogListener(this)
                builder.create().show()
            }
            R.id.rtv_submit -> {
                // nextPending is true only after a question that is not the last has been checked.
                // This tap advances the position, stops any playing audio and shows the next
                // question.
                if (nextPending) {
                    currentPosition++
                    audioPlayer?.let { player ->
                        if (player.isPlaying) player.stop()
                    }
                    showQuestion(false)
                } else {
                    val rtvSubmit = findViewById<RTextView>(R.id.rtv_submit)
                    // The retry label is set after a failed final submission, and the final label
                    // after the last question is checked. Both send the whole result through
                    // submitResult.
                    if (rtvSubmit.text.toString() == "重新提交"
                    ) {
                        submitResult()
                    } else if (rtvSubmit.text.toString() == "答题完毕,提交"
                    ) {
                        submitResult()
                    } else {
                        // This is the check path. If the adapter exists but nothing is selected,
                        // the code only shows a toast.
                        if (answerAdapter != null && answerAdapter!!.selectedPosition == -1) {
                            ToastUtils.showShort("请选择答案!")
                        } else {
                            // This first block posts the single answer to the server. Without an
                            // adapter the option index falls back to 0.
                            if (answerAdapter == null || answerAdapter!!.selectedPosition != -1) {
                                questions?.get(currentPosition)?.let { questionItem ->
                                    val answers = (questionItem["answers"]
                                        ?: ArrayList<Any?>()) as MutableList<MutableMap<String, Any?>>
                                    val selectedIndex = answerAdapter?.selectedPosition ?: 0
                                    val optionItem = answers[selectedIndex]
                                    val upload = RequestParams(null)
                                    // When answerIden is missing it defaults to "1", and the value
                                    // is sent as rightIden.
                                    val iden = MapUtils.getValue(optionItem, "answerIden", "1")
                                    val userInfoMmkv = MMKV.mmkvWithID("userLoginInfoFile")
                                    val token = userInfoMmkv.decodeString("userToken", "")
                                    upload.put("token", token)
                                    upload.put("wordId", MapUtils.getValue(questionItem, "wordId", ""))
                                    upload.put(
                                        "answerSubId",
                                        MapUtils.getValue(
                                            optionItem,
                                            "answerSubId",
                                            ""
                                        )
                                    )
                                    upload.put("rightIden", iden)
                                    // The time for this question is the stopwatch reading minus
                                    // the reading when the question was shown, with a floor of 1.
                                    // For example, 37 - 30 gives 7, while a difference of 0 or
                                    // less becomes 1.
                                    val timeSec = (stopwatch?.elapsed?.toInt() ?: 0) - questionStartTime
                                    upload.put("time", if (timeSec <= 0) 1 else timeSec)
                                    presenter.checkViewAttached()
                                    val observable = ObservableHelper.applySchedulers(
                                        RetrofitManager.service.submitAnswer(RequestBodyBuilder.build(upload)),
                                        "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
                                    )
                                    val disposable = observable.subscribe(
                                        AnswerAwardConsumer(presenter)
                                    )
                                    presenter.addSubscription(disposable)
                                    // At every nonzero position divisible by four, such as 4, 8 or
                                    // 12, this also calls autoLogin on the application.
                                    if (currentPosition != 0 && currentPosition % 4 == 0) MyApplication.instance.autoLogin()
                                }
                            }
                            // This second block does the local check: it disables the button,
                            // records the answer in selectedData and shows the feedback.
                            if (answerAdapter == null || answerAdapter!!.selectedPosition != -1) {
                                questions?.get(currentPosition)?.let { questionItem ->
                                    rtvSubmit.isEnabled = false

                                    val questionsForAnswer =
                                        questionItem["answers"]
                                            ?: ArrayList<Any>()
                                    val answersList =
                                        questionsForAnswer as MutableList<MutableMap<String, Any?>>
                                    val selectedAnswer = answersList[answerAdapter?.selectedPosition ?: 0]
                                    val selectedMap = java.util.HashMap<String, Any?>()
                                    // Here wordId is read from the selected option map, and
                                    // showAnswerFeedback uses it to request the detail for a wrong
                                    // answer.
                                    val wordId = MapUtils.getValue(selectedAnswer, "wordId", "")
                                    selectedMap.put("wordId", wordId)
                                    selectedMap.put(
                                        "answerSubId",
                                        MapUtils.getValue(
                                            selectedAnswer,
                                            "answerSubId",
                                            ""
                                        )
                                    )
                                    selectedMap.put(
                                        "rightIden",
                                        MapUtils.getValue(selectedAnswer, "answerIden", "1")
                                    )
                                    selectedData.add(selectedMap)
                                    // An answerIden of "1", including a missing one, is shown as a
                                    // wrong answer with its own color and sound. Any other value
                                    // counts as right.
                                    if ("1" == MapUtils.getValue(selectedAnswer, "answerIden", "1")) {
                                        rtvSubmit.setBackgroundColorNormal(
                                            MyApplication.appContext.resources.getColor(
                                                2131099822
                                            )
                                        )
                                        showAnswerFeedback(false, wordId)
                                        soundPlayer?.playSound("wrong_sound")
                                    } else {
                                        rtvSubmit.setBackgroundColorNormal(
                                            MyApplication.appContext.resources.getColor(
                                                2131099717
                                            )
                                        )
                                        showAnswerFeedback(true, wordId)
                                        soundPlayer?.playSound("right_sound")
                                    }
                                    // Locks the options after a check. The list is only redrawn
                                    // when the flag actually changes.
                                    answerAdapter?.let {
                                        if (!it.locked) {
                                            it.locked = true
                                            it.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                            // On the last question the button offers final submission instead of
                            // continuing. For example, position 4 of 5 qualifies because 4 + 1 >=
                            // 5. A null or empty list also counts as last. nextPending stays false
                            // here, so the next tap goes down the label branch.
                            if (currentPosition + 1 >= (questions?.size ?: 0)) {
                                rtvSubmit.text = "答题完毕,提交"
                                rtvSubmit.isEnabled = true
                            } else {
                                nextPending = true
                                rtvSubmit.text = "继续"
                                rtvSubmit.isEnabled = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Treats the payload as the final-result response. On "0000" it locks the button and shows the
     * outcome popup. The success sound plays only when passIden is exactly 0; a missing value
     * defaults to 1 and counts as failure. Any other code shows the message and turns the button
     * into a retry.
     */
    override fun onDownloadStart(data: RequestParams) {
        val code = data.code()
        if (code == "0000") {
            val rtvSubmit = findViewById<RTextView>(R.id.rtv_submit)
            rtvSubmit.isEnabled = false
            rtvSubmit.text = "挑战完毕"
            showAward(false, data.outMap())
            val passIden: Int? = data.outPojoWithDef("passIden", 1)
            if (passIden == null || passIden != 0) {
                soundPlayer?.playSound("break_through_fail_sound")
            } else {
                soundPlayer?.playSound("break_through_success_sound")
            }
        } else if (code == "0003") {
            checkLogin()
        } else {
            ToastUtils.showShort(data.message())
            val rtvSubmit = findViewById<RTextView>(R.id.rtv_submit)
            rtvSubmit.isEnabled = true
            // This label sends the next tap back to submitResult.
            rtvSubmit.text = "重新提交"
        }
    }

    /**
     * Treats the payload as the question list, and an empty list closes the screen. The progress
     * max is 20 units per question, for example 100 for 5 questions.
     */
    override fun onDownloadPause(data: RequestParams) {
        val code = data.code()
        if (code == "0000") {
            questions = data.outList()
            if (questions!!.size == 0) {
                ToastUtils.showShort("暂无题目，请稍后再试!")
                finish()
                return
            }
            findViewById<ProgressBar>(R.id.pb_progress).max = questions!!.size * 20
            currentPosition = 0
            showQuestion(true)
            // The stopwatch is created only once and started here. onResume starts it again later.
            if (stopwatch == null) {
                stopwatch = CountdownTimer(1)
            }
            stopwatch!!.start()
        } else if (code == "0003") {
            checkLogin()
        } else {
            ToastUtils.showShort(data.message())
        }
    }

    /**
     * Treats the payload as a per-answer award response. Once the final result has been submitted,
     * the response is ignored. Before that, a popup appears only when awardName is non-empty.
     * Codes other than "0000" and "0003" are dropped without a message.
     */
    override fun onDownloadError(data: RequestParams) {
        val code = data.code()
        if (code == "0000") {
            if (submitted) return
            val awardName: String = data.outPojoWithDef("awardName", "")
            if (awardName.isNotEmpty()) {
                showAward(true, data.outMap())
            }
        } else if (code == "0003") {
            checkLogin()
        }
    }

    /**
     * Treats the payload as the word detail. Paraphrase and example default to empty, and the
     * detail panel is made visible, which the sheet callback checks so it does not request the
     * detail a second time.
     */
    override fun onDownloadComplete(data: RequestParams) {
        val code = data.code()
        if (code == "0000") {
            val paraphrase: String = data.outPojoWithDef("paraphrase", "")
            val example: String = data.outPojoWithDef("example", "")
            findViewById<TextView>(R.id.tv_paraphrase_content).text = paraphrase
            findViewById<TextView>(R.id.tv_example_content).text = example
            ViewUtils.setVisible(findViewById<LinearLayout>(R.id.ll_word_detail), true)
        } else if (code == "0003") {
            checkLogin()
        } else {
            ToastUtils.showShort(data.message())
        }
    }

    /**
     * Resets the button to its check state, animates the progress bar, hides the previous feedback
     * and binds the current question's options. It then picks a text or audio prompt, records the
     * start time and runs the entry animation. Callers need the questions loaded and
     * currentPosition within range.
     */
    private fun showQuestion(isFirstAnimate: Boolean) {
        //初始化相关数据
        updateSubmitEnabled(false)
        val rtvSubmit = findViewById<RTextView>(R.id.rtv_submit)
        rtvSubmit.text = "检查"
        rtvSubmit.setBackgroundColorNormal(MyApplication.appContext.resources.getColor(2131099717))
        nextPending = false
        // The target is 20 units per question shown, so the third question (position 2) animates
        // to 60. The animation runs for 800 ms from the bar's current value and overshoots
        // slightly.
        val progress = (currentPosition + 1) * 20
        val progressAnimator = ValueAnimator.ofInt(findViewById<ProgressBar>(R.id.pb_progress).progress, progress)
        progressAnimator.interpolator = AnticipateOvershootInterpolator()
        progressAnimator.duration = 800
        progressAnimator.addUpdateListener(AnimationUpdateListener(this))
        progressAnimator.start()
        findViewById<AppBarLayout>(R.id.profile_app_bar_layout).setExpanded(true)
        // Hides the result sheet and the word detail so a new question starts without the last
        // feedback.
        ViewUtils.setVisible(findViewById<View>(R.id.v_result), false)
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.ll_word_detail), false)
        if (resultBehavior.state == BottomSheetBehavior.STATE_EXPANDED) resultBehavior.state =
            BottomSheetBehavior.STATE_COLLAPSED
        //更新答案选项适配器
        val questionItem = questions?.get(currentPosition)
        // A missing "answers" entry gives an empty option list.
        val answers = (questionItem?.get("answers") ?: ArrayList<Any?>()) as MutableList<Map<String, Any>>
        if (answerAdapter == null) {
            answerAdapter = VocabularyAnswerOptionAdapter(answers)
            answerAdapter!!.setOnItemClickListener(ClickDispatcher(this))
            val rcvOptions = findViewById<RecyclerView>(R.id.rcv_options)
            rcvOptions.layoutManager = LinearLayoutManager(this)
            rcvOptions.setHasFixedSize(true)
            val decoration = LinearItemDecoration(DimensionUtils.dpToPx(16))
            decoration.showFirst = true
            decoration.showLast = true
            rcvOptions.addItemDecoration(decoration)
            rcvOptions.adapter = answerAdapter
        } else {
            answerAdapter!!.setList(answers)
        }
        // 切到新题时重置：清掉上一题的 locked 和选中
        answerAdapter?.setSelectedPosition(-1)
        answerAdapter?.let {
            if (it.locked) {
                it.locked = false
                it.notifyDataSetChanged()
            }
            it.setSelectedPosition(-1)
            it.notifyDataSetChanged()
        }
        //语音地址
        voicePath = questionItem?.let { MapUtils.getValue(it, "voicePath", "") }?.let { if (it.isEmpty() || it.startsWith("http")) it else Hosts.MEDIA + it } ?: ""
        //文本内容
        val word = questionItem?.let { MapUtils.getValue(it, "word", "") } ?: ""
        findViewById<LinearLayout>(R.id.ll_parent).removeAllViews()
        // An empty voicePath shows the word as text. Otherwise the audio prompt is shown, and the
        // audio plays only when tapped.
        if (TextUtils.isEmpty(voicePath)) {
            contentTextView.text = word
            findViewById<LinearLayout>(R.id.ll_parent).addView(textQuestionView)
        } else {
            findViewById<LinearLayout>(R.id.ll_parent).addView(audioQuestionView)
        }
        // On the first load the stopwatch does not exist yet, because onDownloadPause calls
        // showQuestion before creating it, so the first question starts at 0.
        questionStartTime = stopwatch?.elapsed?.toInt() ?: 0
        QuestionAnimator.play(
            this,
            isFirstAnimate,
            findViewById<LinearLayout>(R.id.ll_parent),
            findViewById<RecyclerView>(R.id.rcv_options)
        )
    }

    /**
     * Marks the run as submitted and sends the token, both ids, the total stopwatch time and every
     * recorded answer. The button stays disabled until the response arrives.
     */
    private fun submitResult() {
        submitted = true
        val uploadData = RequestParams(null)
        val userInfoMmkv = MMKV.mmkvWithID("userLoginInfoFile")
        val token = userInfoMmkv.decodeString("userToken", "")
        uploadData.put("token", token)
        uploadData.put("lexiconId", lexiconId)
        uploadData.put("levelId", levelId)
        // The total is read before the reset on the next line, so this order has to stay.
        uploadData.put("time", stopwatch?.elapsed ?: 0L)
        stopwatch?.reset()
        uploadData.putList(selectedData)
        presenter.checkViewAttached()
        presenter.view?.showLoading("答题完毕,正在保存挑战结果...")
        val observable = ObservableHelper.applySchedulers(
            RetrofitManager.service.submitBreakThroughResult(RequestBodyBuilder.build(uploadData)),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        )
        val disposable = observable.subscribe(
            TaggedConsumer(presenter),
            ResultConsumer2(presenter)
        )
        presenter.addSubscription(disposable)
        // 提交后禁用按钮
        findViewById<RTextView>(R.id.rtv_submit).isEnabled = false
    }

    /**
     * With null data, a failed or finished run (isPass false) shows a toast and closes the screen,
     * while a null award does nothing. Otherwise it shows the popup anchored at the submit button
     * and closes the screen on any result other than 1.
     */
    private fun showAward(isPass: Boolean, data: Map<*, *>?) {
        if (data == null) {
            if (!isPass) {
                ToastUtils.showShort("挑战完成")
                finish()
            }
            return
        }
        PassThroughAwardPopupWind(
            this,
            isPass,
            data,
            object : OnIntCallback {
                override fun onInt(result: Int) {
                    if (result != 1) finish()
                }
            }
        ).showAt(findViewById<RTextView>(R.id.rtv_submit))
    }

    /**
     * Posts the token and wordId, and the detail response is handled by onDownloadComplete's code
     * path. A null wordId is put into the request as it is.
     */
    private fun requestWordDetail(wordId: String?) {
        val upload = RequestParams(null)
        val userInfoMmkv = MMKV.mmkvWithID("userLoginInfoFile")
        val token = userInfoMmkv.decodeString("userToken", "")
        upload.put("token", token)
        upload.put("wordId", wordId)
        presenter.checkViewAttached()
        val observable = ObservableHelper.applySchedulers(
            RetrofitManager.service.getWordDetail(RequestBodyBuilder.build(upload)),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        )
        val disposable = observable.subscribe(
            DetailConsumer(presenter)
        )
        presenter.addSubscription(disposable)
    }

    /**
     * A right answer gets the correct-answer styling and a 100 dp peek, and its detail waits until
     * the sheet is expanded. A wrong answer requests the detail at once and gets a 150 dp peek.
     * Both cases show the result view and set iv_right_tag's visibility when that view exists.
     */
    private fun showAnswerFeedback(right: Boolean, wordId: String?) {
        val ivSlider = findViewById<ImageView>(R.id.iv_slider)
        val llContent = findViewById<LinearLayout>(R.id.ll_content)
        val tvDetail = findViewById<TextView>(R.id.tv_detail)
        val rtvParaphraseTitle = findViewById<RTextView>(R.id.rtv_paraphrase_title)
        val rtvExampleTitle = findViewById<RTextView>(R.id.rtv_example_title)
        if (right) {
            ivSlider.setImageResource(2131231102)
            llContent.setBackgroundResource(2131230914)
            tvDetail.text = "(*°▽°*)正解！"
            tvDetail.setTextColorRes(
                2131099717
            )
            rtvParaphraseTitle.setTextColorNormal(MyApplication.appContext.resources.getColor(2131099717))
            rtvParaphraseTitle.setBorderColorNormal(MyApplication.appContext.resources.getColor(2131099717))
            rtvExampleTitle.setTextColorNormal(MyApplication.appContext.resources.getColor(2131099717))
            rtvExampleTitle.setBorderColorNormal(MyApplication.appContext.resources.getColor(2131099717))
            resultBehavior.peekHeight = DimensionUtils.dpToPx(100)
        } else {
            requestWordDetail(wordId)
            tvDetail.text = "(T﹏T)上拉查看完整释义~"
            tvDetail.setTextColorRes(
                2131099822
            )
            ivSlider.setImageResource(2131231103)
            llContent.setBackgroundResource(2131230919)
            rtvParaphraseTitle.setTextColorNormal(MyApplication.appContext.resources.getColor(2131099822))
            rtvParaphraseTitle.setBorderColorNormal(MyApplication.appContext.resources.getColor(2131099822))
            rtvExampleTitle.setTextColorNormal(MyApplication.appContext.resources.getColor(2131099822))
            rtvExampleTitle.setBorderColorNormal(MyApplication.appContext.resources.getColor(2131099822))
            resultBehavior.peekHeight = DimensionUtils.dpToPx(150)
        }
        ViewUtils.setVisible(findViewById<View>(R.id.v_result), true)
        findViewById<ImageView>(R.id.iv_right_tag)?.let {
            ViewUtils.setVisible(it, right)
        }
    }

    /**
     * Enables the button only when isCancel is true and the adapter has a selection. Passing false
     * always disables it, which is how showQuestion uses it.
     */
    fun updateSubmitEnabled(isCancel: Boolean) {
        findViewById<RTextView>(R.id.rtv_submit).isEnabled =
            isCancel && ((answerAdapter?.selectedPosition ?: -1) != -1)
    }

    /**
     * Starts the stopwatch each time the screen resumes. Before the questions load it is null and
     * nothing happens.
     */
    override fun onResume() {
        super.onResume()
        stopwatch?.start()
    }

    /**
     * Stops and releases the audio player so the next audio tap creates a new one, and resets the
     * stopwatch.
     */
    override fun onStop() {
        super.onStop()
        audioPlayer?.let { player ->
            player.stop()
            audioPlayer = null
        }
        stopwatch?.reset()
        SettingsPrefs
    }

    /**
     * Detaches the activity from the presenter and stops the stopwatch if it was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        if(stopwatch!=null) stopwatch?.stop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: SettingEvent) {
    }

}
