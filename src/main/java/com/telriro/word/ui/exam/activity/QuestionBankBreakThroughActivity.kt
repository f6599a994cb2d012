/*
 * Runs a timed level challenge over a question bank: it loads the level's question groups, shows
 * one question at a time, sends each checked answer to the server, and finally saves the whole
 * run. Groups with a non-blank groupId are combination groups whose shared text and image stay
 * above each of their questions, while other groups are single questions. questionList holds the
 * current group's remaining questions, and element 0 is always the one on screen, so each step
 * reads index 0 and handleAnswer removes it after checking. The submit button cycles through
 * check, continue and submit states, tracked by waitingForNext and by the button text.
 * answeredCount drives the progress bar and decides when the run can be submitted.
 */
package com.telriro.word.ui.exam.activity

import app.dialog2.CourseDialogListener
import action.DimensionUtils
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import marker.BindEventBus
import request.RequestBodyBuilder
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.lifecycle.SoundPlayLifecycleObserver
import com.telriro.word.ui.exam.adapter.QuestionsAnswerOptionAdapter
import com.telriro.word.ui.exam.popupWind.PassThroughAwardPopupWind
import com.tencent.mmkv.MMKV
import consumer.AnswerResultConsumer
import consumer.BreakThroughErrorConsumer
import consumer.BreakThroughResultConsumer
import consumer.QuestionsErrorConsumer
import consumer.QuestionsResultConsumer
import app.exam.view.ItemStateListener
import app.dialog.DoubleChoiceDialog
import event.SettingEvent
import app.click.listener.ClickGuard
import helper.QuestionAnimator
import kotlinx.android.synthetic.main.activity_question_bank_break_through.*
import login.checkLogin
import app.media.DialogCancelListener
import app.media.SettingsPrefs
import app.net.ApiServices as RetrofitManager
import app.click.CountryChangeListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.RequestParams
import popup.showAt
import app.exam.presenter.ArchivePresenter
import app.exam.callbacks.QuestionBankProgressListener
import app.dispatch2.SchedulerUtils
import util.ClipboardHelper
import com.blankj.utilcode.util.ScreenUtils
import app.countdown.CountdownTimer
import utils.MapUtils
import utils.ViewUtils
import java.util.Locale
import kotlin.math.abs

@BindEventBus
class QuestionBankBreakThroughActivity : BaseWhiteStatusActivity(), ItemStateListener, View.OnClickListener {

    companion object {
        const val ZERO_VALUE = 0
    }

    private var lexiconId: String = ""
    private var levelId: String = ""
    /**
     * Counts questions shown so far and is incremented in showQuestion; each one moves the
     * progress bar by 20 units, and it is compared with totalQuestions to detect the last
     * question.
     */
    private var answeredCount = ZERO_VALUE
    /**
     * Index into groups of the group currently feeding questionList; it only advances once that
     * group's questions are used up.
     */
    private var questionIndex = ZERO_VALUE
    /**
     * Sum of questions over all groups, computed once when the list arrives.
     */
    private var totalQuestions = ZERO_VALUE
    /**
     * Signed run length: positive for consecutive right answers, negative for consecutive wrong
     * ones.
     */
    private var streak = ZERO_VALUE
    private var groups: List<Map<String, Any?>>? = null
    private lateinit var behavior: BottomSheetBehavior<View>
    /**
     * True after an answer has been checked and the button reads continue, so the next press moves
     * on instead of checking again.
     */
    private var waitingForNext = false
    var optionAdapter: QuestionsAnswerOptionAdapter? = null
    /**
     * Set when the final result is sent, so per-answer award responses arriving afterwards are
     * ignored.
     */
    private var submitted = false
    private var timer: CountdownTimer? = null
    private var soundObserver: SoundPlayLifecycleObserver? = null
    /**
     * Timer reading when the current question appeared, used to compute the time spent on each
     * answer.
     */
    private var startSeconds = ZERO_VALUE
    private val presenterLazy: Lazy<ArchivePresenter> = lazy { ArchivePresenter() }
    /**
     * Collects one record for every checked answer, right or wrong, and submitBreakThrough sends
     * the whole list.
     */
    private val wrongRecords = ArrayList<Map<String, Any?>>()
    /**
     * Questions of the current group still to be answered; element 0 is the one displayed.
     */
    private val questionList = ArrayList<Map<String, Any?>>()

    /**
     * Attaching in the initializer creates the lazy presenter during construction, so it exists
     * before any lifecycle callback issues a request.
     */
    init {
        getPresenter().attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_question_bank_break_through

    /**
     * 读取关卡参数并按设置启用音效
     */
    override fun initViews() {
        intent?.let {
            lexiconId = it.getStringExtra("lexiconId") ?: ""
            levelId = it.getStringExtra("levelId") ?: ""
        }
        // Every request below needs both ids, so the screen closes instead of loading with a blank
        // one.
        if (TextUtils.isEmpty(lexiconId) ||TextUtils.isEmpty(levelId)){
            ToastUtils.showShort("加载错误，请重新进入!")
            finish()
            return
        }
        // Sound defaults to on when the preference was never stored; with it off soundObserver
        // stays null and every playSound call below is skipped.
        if (MMKV.defaultMMKV().decodeBool("key_play_sound",true)){
            soundObserver = SoundPlayLifecycleObserver(this,false)
            lifecycle.addObserver(soundObserver!!)
        }
        SettingsPrefs.apply {  }
    }
    
    /**
     * 设置监听器
     */
    override fun setRetryListener() {
        super.setRetryListener()
        iv_back.setOnClickListener(this)
        rtv_question_id.setOnClickListener(this)
        rtv_submit.setOnClickListener(this)
        // Starts disabled until a question is shown and answered.
        rtv_submit.isEnabled = false
    }

    /**
     * 设置提交按钮宽度和答案解析的底部弹出行为
     */
    override fun initListeners() {
        // The width is two thirds of the screen width, e.g. 720 on a 1080-pixel screen.
        ViewUtils.setWidth(rtv_submit, ScreenUtils.getScreenWidth() * 2 / 3)
        behavior = BottomSheetBehavior.from(v_result)
        v_result?.attachBehavior(behavior)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        var params = RequestParams(null)
        params.put("lexiconId",lexiconId)
        params.put("levelId",levelId)
        val token = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        params.put("token",token)
        val presenter = getPresenter()
        presenter.checkViewAttached()
        presenter.view?.showLoading("加载数据中...", LoadStatus.LAYOUT)
        val requestBody = RequestBodyBuilder.create(params)
        val disposable = RetrofitManager.service.selectQuestionsByLevelId(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(QuestionsResultConsumer(presenter), QuestionsErrorConsumer(presenter))
        presenter.addSubscription(disposable)
    }

    /**
     * 题目列表加载回调
     */
    override fun onHidden(data: RequestParams) {
        // "0000" is success. "0003" goes to checkLogin(), and any other code shows the server
        // message.
        if (data.code() == "0000") {
            groups = data.outList()

            if (groups.isNullOrEmpty()) {
                ToastUtils.showShort("暂无题目，请稍后再试!")
                finish()
                return
            }
            // Example: one combination group with three questions plus two single-question groups
            // gives totalQuestions = 5.
            groups?.forEach { group ->
                val groupId = MapUtils.getValue(group, "groupId", "")
                if (groupId.isNotBlank()) {
                    val questions = group["questions"]
                    if (questions is List<*>) {
                        totalQuestions += questions.size
                    }
                } else {
                    totalQuestions += 1
                }
            }
            // Each question is worth 20 progress units, so 5 questions give a max of 100 and the
            // bar reaches 60 when the third question appears.
            pb_progress.max = totalQuestions * 20
            answeredCount = ZERO_VALUE
            // Both counters restart before showQuestion(true), which loads group 0 and raises
            // answeredCount to 1.
            questionIndex = ZERO_VALUE
            showQuestion(true)
            // The timer is created only once, so a repeated successful load keeps the existing
            // one.
            if (timer == null) {
                timer = CountdownTimer(ZERO_VALUE)
            }
            timer?.start()
        } else if (data.code() == "0003") {
            checkLogin()
        }else{
            ToastUtils.showShort(data.message())
            layoutStatusView?.showError()
        }
    }

    /**
     * 单题答案提交回调，有奖励时弹窗
     */
    override fun onVisible(data: RequestParams) {
        if (data.code() == "0000") {
            // After the final submit, late answer responses no longer open an award popup.
            if (submitted) return
            // Only a non-empty awardName opens the popup, which receives the whole returned
            // object.
            val outPojo = data.outPojoWithDef("awardName","")
            if (outPojo.isNotEmpty()) {
                showAward(true, data.outPojo())
            }
        } else if (data.code() == "0003") {
            checkLogin()
        }
    }

    /**
     * 闯关结果提交回调
     */
    override fun onCreated(data: RequestParams) {
        if (data.code() == "0000") {
            rtv_submit.isEnabled = false
            rtv_submit.text = "挑战完毕"
            showAward(false, data.outPojo())
            // A missing passIden falls back to 1, so only an explicit 0 plays the success sound.
            val result = data.outPojoWithDef("passIden",1) ?: 1
            if (result == 0) {
                soundObserver?.playSound("break_through_success_sound")
            }else
                soundObserver?.playSound("break_through_fail_sound")
        } else if (data.code() == "0003") {
            checkLogin()
        }else {
            ToastUtils.showShort(data.message())
            // The resubmit text is what handleAnswer matches to send the saved run again.
            rtv_submit.isEnabled = true
            rtv_submit.text = "重新提交"
        }
    }

    /**
     * 点击事件处理
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> DoubleChoiceDialog.Builder(this)
                .setTitle(null)
                .setMessage("闯关还未结束，确定放弃闯关返回上一页吗？")
                .setPositiveButton("继续闯关", DialogCancelListener)
                .setNegativeButton("确定返回", CourseDialogListener(this)).create().show()
            R.id.rtv_question_id -> {
                // 800ms 内的重复点击不处理
                val currentTimeMillis = System.currentTimeMillis()
                // lastClickTime is updated even for rejected clicks, so taps 500 ms apart keep
                // being ignored until a gap of at least 800 ms occurs.
                val isValidClick = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTimeMillis
                if (isValidClick){
                    // Copying happens only while the id badge is visible and holds text.
                    if (ViewUtils.isVisible(rtv_question_id)){
                        val content = rtv_question_id.text.toString()
                        if (content.isNotEmpty()){
                            ClipboardHelper.copy(content)
                            ToastUtils.showShort("题目编号($content)已复制!")
                        }
                    }
                }
            }
            R.id.rtv_submit -> handleAnswer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
        timer?.stop()
        v_result?.release()
    }

    /**
     * Paired with the reset in onStop, so the timer only runs while the screen is in the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        timer?.start()
    }

    override fun onStop() {
        super.onStop()
        timer?.reset()
        SettingsPrefs.apply {  }
        v_result?.pause()
    }

    // 奖励结果显示弹窗
    private fun showAward(pass: Boolean, result: Map<*, *>?) {
        // With no result object, a per-answer award (pass true) does nothing, while the final
        // result (pass false) shows a toast and closes the screen.
        if (result == null) {
            if (!pass) {
                ToastUtils.showShort("挑战完成")
                finish()
            }
            return
        }
        // The popup reports a code: 1 advances to the next question if an answer has already been
        // checked, and any other value closes the screen.
        val pop = PassThroughAwardPopupWind(this, pass, result) { result ->
            if (result == 1) {
                if (waitingForNext) {
                    handleAnswer()
                }
            }else finish()
        }
        pop.showAt(rtv_submit)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: SettingEvent) {
    }

    private fun handleAnswer() {
        // Continue state: showQuestion(false) leaves questionList empty only when no group
        // remains, and then the whole run is sent.
        if (waitingForNext) {
            showQuestion(false)
            if (questionList.isEmpty()) {
                submitBreakThrough()
            }
            return
        }
        // State is read from the button text, so these strings must match the texts set in
        // onCreated and at the end of this method.
        if (rtv_submit.text.toString() == "重新提交") {
            submitBreakThrough()
            return
        }
        if (rtv_submit.text.toString() == "答题完毕,提交") {
            submitBreakThrough()
            return
        }
        val adapter = optionAdapter
        if (adapter != null) {
            // -1 means no option is chosen; showQuestion resets it to -1 for every question.
            if (adapter.selectedPosition == -1) {
                ToastUtils.showShort("请选择答案!")
                return
            }
        }
        if (questionList.isNotEmpty()) {
            val q = questionList[0]
            val ansList = (q["answers"] ?: arrayListOf<Map<String, Any?>>()) as MutableList<Map<String, Any?>>
            // The chosen option is looked up by the adapter's selected position, or index 0 when
            // no adapter exists yet.
            val selected = ansList[adapter?.selectedPosition ?: ZERO_VALUE]
            val params = RequestParams(null)
            val answer = MapUtils.getValue(selected, "rightIden", "1")
            val token = MMKV.mmkvWithID("userLoginInfoFile")
                .decodeString("userToken", "")
            params.put("token", token)
            params.put("questionId", MapUtils.getValue(q, "questionId", ""))
            params.put("answerSubId", MapUtils.getValue(selected, "id", ""))
            params.put("rightIden", answer)
            params.put("lexiconId", lexiconId)
            val current = timer?.elapsed?.toInt() ?: ZERO_VALUE
            val diff = current - startSeconds
            // Example: shown at 30 s and checked at 42 s sends 12; a zero or negative difference
            // is sent as 1.
            params.put("time", if (diff > 0) diff else 1)
            val presenter = getPresenter()
            presenter.checkViewAttached()
            val requestBody = RequestBodyBuilder.create(params)
            val disposable = RetrofitManager.service.submitBreakThroughAnswer(requestBody)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(AnswerResultConsumer(presenter))
            presenter.addSubscription(disposable)
            // answeredCount values 4, 8, 12 and so on trigger autoLogin alongside that answer's
            // request; 0 is excluded.
            if (answeredCount != ZERO_VALUE && answeredCount % 4 == 0) {
                MyApplication.getInstance().autoLogin()
            }
        }
        // 记录答案并显示对错结果
        if (adapter != null) {
            if (adapter.selectedPosition == -1) return
        }
        if (questionList.isNotEmpty()) {
            val q = questionList[0]
            rtv_submit.isEnabled = false
            val ansList = (q["answers"] ?: arrayListOf<Map<String, Any?>>()) as MutableList<Map<String, Any?>>
            val selected = ansList[adapter?.selectedPosition ?: ZERO_VALUE]
            val record = hashMapOf<String, Any?>()
            record["questionId"] = MapUtils.getValue(q, "questionId", "")
            record["answerSubId"] = MapUtils.getValue(selected, "id", "")
            record["rightIden"] = MapUtils.getValue(selected, "rightIden", "1")
            wrongRecords.add(record)
            // An option whose rightIden is "1", or missing, is treated as wrong (red button, wrong
            // sound); any other value counts as right.
            if ("1" == MapUtils.getValue(selected, "rightIden", "1")) {
                rtv_submit.setBackgroundColorNormal(MyApplication.getAppContext().resources.getColor(R.color.red_answer_option))
                updateStreak(false)
                // showParaphrase reads questionList[0], so it must run before removeAt below drops
                // the checked question.
                showParaphrase(false)
                soundObserver?.playSound("wrong_sound")
            }else {
                rtv_submit.setBackgroundColorNormal(MyApplication.getAppContext().resources.getColor(R.color.green_answer_option))
                updateStreak(true)
                showParaphrase(true)
                soundObserver?.playSound("right_sound")
            }
            // showResult makes the adapter render the right and wrong marks until showQuestion
            // clears it for the next question.
            if (adapter != null && !adapter.showResult) {
                adapter.showResult = true
                adapter.notifyDataSetChanged()
            }
        }
        // Dropping the checked question means the next continue press pulls from the next group
        // once this group is empty.
        questionList.removeAt(ZERO_VALUE)
        if (questionList.isEmpty()) {
            // Because answeredCount counts shown questions, reaching totalQuestions here means the
            // last question was just checked, so the button goes straight to final submit.
            if (answeredCount >= totalQuestions) {
                rtv_submit.text = "答题完毕,提交"
                rtv_submit.isEnabled = true
                return
            }
            waitingForNext = true
            rtv_submit.text = "继续"
            rtv_submit.isEnabled = true
        }else {
            waitingForNext = true
            rtv_submit.text = "继续"
            rtv_submit.isEnabled = true
        }
    }

    private fun submitBreakThrough() {
        // Set first so award responses still in flight are ignored by onVisible.
        submitted = true
        timer?.reset()
        val params = RequestParams(null)
        val token = MMKV.mmkvWithID("userLoginInfoFile")
            .decodeString("userToken", "")
        params.put("token", token)
        params.put("lexiconId", lexiconId)
        params.put("levelId", levelId)
        params.put("time", timer?.elapsed ?: 0L)
        // Every collected answer record goes into the request body.
        params.putList(wrongRecords)
        val presenter = getPresenter()
        presenter.checkViewAttached()
        presenter.view?.showLoading("答题完毕,正在保存挑战结果...")
        val requestBody = RequestBodyBuilder.create(params)
        val disposable = RetrofitManager.service.saveBreakThroughResult(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(BreakThroughResultConsumer(presenter), BreakThroughErrorConsumer(presenter))
        presenter.addSubscription(disposable)
        // The button stays disabled until a failed save re-enables it as resubmit.
        rtv_submit.isEnabled = false
    }

    private fun showParaphrase(flag: Boolean) {
        // The result panel gets the right or wrong flag plus the grammar and explanation fields of
        // the question still at index 0.
        v_result?.run {
            val map = hashMapOf<String, Any?>()
            map["isRight"] = flag
            map["grammars"] = questionList[0]["grammars"]
            map["paraphrasePath"] = questionList[0]["paraphrasePath"]
            map["paraphrase"] = questionList[0]["paraphrase"]
            setQuestionParse(map)
        }
    }

    private fun updateStreak(right: Boolean) {
        if (!right) {
            // Example: streak 2 then a wrong answer gives -1 with the text cleared; a second wrong
            // gives -2 and shows two wrong in a row; a right answer then resets it to 1.
            if (streak > 0) {
                streak = -1
                tv_result.text = ""
            }else {
                streak -= 1
                if (streak <= -2) {
                    tv_result.text = String.format(Locale.CHINESE, "连错%d题...(X﹏X)", abs(streak))
                }
            }
        } else {
            if (streak < 0) {
                streak = 1
                tv_result.text = ""
            }else {
                streak += 1
                if (streak >= 2) {
                    tv_result.text = String.format(Locale.CHINESE, "连对%d题！(^∇^)", streak)
                }
            }
        }
    }

    private fun getPresenter(): ArchivePresenter {
        return presenterLazy.value
    }

    // 切换题目
    private fun showQuestion(first: Boolean) {
        // Each new question starts in the disabled check state with a green button, undoing the
        // red colour of a previous wrong answer.
        rtv_submit.isEnabled = false
        rtv_submit.text = "检查"
        rtv_submit.setBackgroundColorNormal(MyApplication.getAppContext().resources.getColor(R.color.green_answer_option))
        if (first) {
            prepareQuestion()
        } else {
            // Only when the current group is used up does questionIndex advance and the next group
            // load; otherwise the next question of the same combination group is shown.
            if (questionList.isEmpty()) {
                questionIndex++
                prepareQuestion()
            }
        }
        waitingForNext = false
        // If loading produced nothing, no group remains and the caller handles the final submit.
        if (questionList.isEmpty()) return
        ViewUtils.setVisible(v_result, false)
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        val q = questionList[0]
        val ansList = (q["answers"] ?: arrayListOf<Map<String, Any?>>()) as MutableList<MutableMap<String, Any>>
        tv_question.setHtml(MapUtils.getValue(q, "content", ""))
        val qid = MapUtils.getValue(q, "questionId", "")
        if (qid.isNotEmpty()) {
            rtv_question_id.text = qid
            ViewUtils.setVisible(rtv_question_id, true)
        } else {
            ViewUtils.setVisible(rtv_question_id, false)
        }
        // The option list and its decoration are set up once; later questions only swap the
        // adapter's data.
        if (optionAdapter == null) {
            optionAdapter = QuestionsAnswerOptionAdapter(ansList)
            optionAdapter?.setOnItemClickListener(CountryChangeListener(this))
            rcv_options.run {
                layoutManager = LinearLayoutManager(this@QuestionBankBreakThroughActivity)
                setHasFixedSize(true)
                addItemDecoration(LinearItemDecoration(DimensionUtils.dpToPx(16)).apply { drawDivider = true; showFirst = true; showLast = true })
                adapter = optionAdapter
            }
        } else {
            optionAdapter?.setList(ansList)
        }
        optionAdapter?.selectedPosition = -1
        optionAdapter?.run {
            if (this.showResult) {
                this.showResult = false
                this.notifyDataSetChanged()
            }
            this.selectedPosition = -1
            this.notifyDataSetChanged()
        }
        // Example: moving to the fourth question animates the bar from its current value to 80.
        answeredCount++
        val end = answeredCount * 20
        val anim = ValueAnimator.ofInt(pb_progress.progress, end)
        anim.interpolator = AnticipateOvershootInterpolator()
        anim.duration = 800L
        anim.addUpdateListener(QuestionBankProgressListener(this))
        anim.start()
        // Marks the start time for this question's answer time in handleAnswer.
        startSeconds = timer?.elapsed?.toInt() ?: ZERO_VALUE
        QuestionAnimator.play(this, first, tv_question, rcv_options, questionIdView = rtv_question_id)
    }

    // 准备下一组题目（组合题或单题）
    private fun prepareQuestion() {
        // Past the last group nothing is added, leaving questionList empty, which callers treat as
        // the end of the run.
        if (questionIndex >= groups?.size ?: ZERO_VALUE) return
        val group = groups?.get(questionIndex) ?: return
        // A combination group shows its shared text and optional image, then queues all its
        // questions at once.
        if (MapUtils.getValue(group, "groupId", "").isNotBlank()) {
            ViewUtils.setVisible(ll_combination_questions, true)
            val content = MapUtils.getValue(group, "groupContent", "")
            val path = MapUtils.getValue(group, "path", "")
            ViewUtils.setVisible(htv_combination_content, content.isNotBlank())
            htv_combination_content.setHtml(content)
            // 加载图片
            if (path.isNotBlank()){
                ViewUtils.setVisible(iv_content, true)
                val radius = DimensionUtils.dpToPx(5)
                val imageView = iv_content
                if (imageView != null) {
                    // The image gets 5 dp rounded corners, and the default image is used both
                    // while loading and on error.
                    val options = RequestOptions.bitmapTransform(RoundedCorners(radius))
                    Glide.with(this).load(path)
                        .placeholder(com.telriro.commonlib.R.mipmap.default_load_image)
                        .error(com.telriro.commonlib.R.mipmap.default_load_image)
                        .centerCrop()
                        .apply(options)
                        .into(imageView)
                }
            }else{
                ViewUtils.setVisible(iv_content, false)
            }
            val list = group["questions"]
            if (list is List<*>) {
                questionList.addAll(list as List<Map<String, Any?>>)
            }
        } else {
            ViewUtils.setVisible(ll_combination_questions, false)
            // A single-question group is itself the question map, so it is queued as is.
            questionList.add(group)
        }
    }
}
