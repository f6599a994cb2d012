/*
 * Runs one practice session. initData requests the level's questions with the saved login token,
 * and onQuestions stores them, starts the timer and calls showQuestion, which renders the question
 * at index with a new option adapter. The submit button switches on needResume between checkAnswer
 * and resumeAnswer. checkAnswer marks the pick, counts right answers and posts the answer log.
 * resumeAnswer moves index on or, after the last question, shows the result popup. The timer's
 * elapsed value gives each answer's time, measured from shownAt, and the session total. Network
 * calls are held in disposables and cleared on destroy.
 */
package com.telriro.word.ui.exam.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.click.CountryChangeListener
import app.countdown.CountdownTimer
import app.dialog.DoubleChoiceDialog
import app.dialog2.CourseDialogListener
import app.dispatch2.SchedulerUtils
import app.exam.callbacks.QuestionMainPageListener
import app.exception.ErrorMapper
import app.media.DialogCancelListener
import app.net.ApiServices
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.CourseUnitAnswerOptionAdapter
import com.telriro.word.ui.exam.popupWind.PassThroughAwardPopupWind
import com.tencent.mmkv.MMKV
import exam.popup.ExamResultPopup
import helper.QuestionAnimator
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_course_unit_question_main.*
import login.checkLogin
import params.RequestParams
import popup.showAt
import request.RequestBodyBuilder
import utils.MapUtils

/**
 * 同步题库：一个课程关卡的练习。每题选一项后提交看对错（答案逐题保存，有奖励时弹出），继续到下一题，做完显示本次结果。
 * Started from the course level list with courseId, bookId, levelId and name.
 */
class CourseUnitQuestionMainActivity : BaseWhiteStatusActivity(), View.OnClickListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var courseId = ""
    private var bookId = ""
    private var levelId = ""
    private var name = ""
    private val questions = ArrayList<Map<String, Any?>>()
    /**
     * Position in questions of the question on screen, from 0.
     */
    private var index = DEFAULT_VALUE
    /**
     * Number of picks whose rightIden was 0.
     */
    private var rightCount = DEFAULT_VALUE
    /**
     * timer.elapsed when the current question appeared; checkAnswer subtracts it to get the answer
     * time.
     */
    private var shownAt = 0L
    private val timer = CountdownTimer(DEFAULT_VALUE)
    private val disposables = CompositeDisposable()
    var optionAdapter: CourseUnitAnswerOptionAdapter? = null

    /** True once the current question is checked: the button, or closing an award, moves on. */
    var needResume = false

    override fun getLayoutId() = R.layout.activity_course_unit_question_main

    override fun initViews() {
        // A missing extra becomes an empty string, and that string goes into the request
        // unchanged.
        courseId = intent.getStringExtra("courseId") ?: ""
        bookId = intent.getStringExtra("bookId") ?: ""
        levelId = intent.getStringExtra("levelId") ?: ""
        name = intent.getStringExtra("name") ?: ""
        tv_title.text = name
    }

    override fun initListeners() {
        iv_back.setOnClickListener(this)
        rtv_submit.setOnClickListener(this)
        rcv_options.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        val params = RequestParams(null).put("token", token()).put("bookId", bookId).put("courseId", courseId).put("levelId", levelId)
        showLoading("加载数据中...", LoadStatus.LAYOUT)
        disposables.add(ApiServices.service.selectQuestionsByCourseLevelId(RequestBodyBuilder.create(params)).compose(SchedulerUtils.ioToMain())
            .subscribe({ onQuestions(it) }, { showPageStatus(ErrorMapper.toMessage(it), ErrorMapper.errorCode, LoadStatus.LAYOUT) }))
    }

    private fun onQuestions(data: RequestParams) {
        // The loading layout is cleared before the response code is handled, whatever the code.
        showLoadStatus(LoadStatus.LAYOUT)
        when (data.code()) {
            "0000" -> {
                questions.addAll(data.outList())
                if (questions.isEmpty()) {
                    ToastUtils.showShort("暂无题目，请稍后再试!")
                    // With no questions, the screen closes after a toast; returning finish() stops
                    // the rest of this branch.
                    return finish()
                }
                // The bar's maximum is the question count, so progress index + 1 reads, for
                // example, 3 of 10 on the third question.
                pb_progress.max = questions.size
                timer.start()
                showQuestion()
            }
            "0003" -> checkLogin()
            else -> ToastUtils.showShort(data.message())
        }
    }

    private fun showQuestion() {
        val q = questions[index]
        needResume = false
        pb_progress.progress = index + 1
        tv_question.setHtml(MapUtils.getValue(q, "content", ""))
        // A missing or non-list "answers" value gives an empty option list, and entries that are
        // not maps are dropped.
        val answers = (q["answers"] as? List<*>)?.filterIsInstance<Map<String, Any?>>().orEmpty().toMutableList()
        // A new adapter is built for each question, so the previous question's pick and showResult
        // stay with the old adapter.
        optionAdapter = CourseUnitAnswerOptionAdapter(answers).also {
            it.setOnItemClickListener(CountryChangeListener(this))
            rcv_options.adapter = it
        }
        rtv_submit.text = "提交"
        setSubmitEnabled(false)
        shownAt = timer.elapsed
        // The flag is true only for the first question.
        QuestionAnimator.play(this, index == DEFAULT_VALUE, tv_question, rcv_options)
    }

    fun setSubmitEnabled(enabled: Boolean) {
        rtv_submit.isEnabled = enabled
    }

    /** Marks the picked option right or wrong, saves the answer and offers the next step. */
    private fun checkAnswer() {
        val adapter = optionAdapter ?: return
        // An index outside the options (for example -1) gives null, so only a toast is shown:
        // nothing is marked, counted or saved.
        val picked = adapter.data.getOrNull(adapter.picked) ?: return ToastUtils.showShort("请选择答案!")
        // A rightIden of 0 counts as right. A missing value defaults to 1 and is counted as wrong.
        val rightIden = (MapUtils.getValue(picked, "rightIden", 1) as Number).toInt()
        if (rightIden == 0) rightCount++
        adapter.showResult = true
        adapter.notifyDataSetChanged()
        // The time sent is at least 1. If the tap comes at the same elapsed value as shownAt, 1 is
        // sent instead of 0.
        val params = RequestParams(null).put("token", token()).put("questionId", MapUtils.getValue(questions[index], "questionId", ""))
            .put("answerSubId", MapUtils.getValue(picked, "id", "")).put("rightIden", rightIden).put("time", maxOf(1L, timer.elapsed - shownAt))
        disposables.add(ApiServices.service.saveQuestionLog(RequestBodyBuilder.create(params)).compose(SchedulerUtils.ioToMain())
            .subscribe({ onAnswerSaved(it) }, { LogUtils.e(ErrorMapper.toMessage(it)) }))
        // This is set before the save answers, so a failed save, which is only logged, does not
        // stop the user from moving on.
        needResume = true
        // With 10 questions, index 9 is lastIndex, so the button then offers the result instead of
        // "继续".
        rtv_submit.text = if (index < questions.lastIndex) "继续" else "查看结果"
    }

    private fun onAnswerSaved(data: RequestParams) {
        when (data.code()) {
            "0000" -> if (data.outPojoWithDef("awardName", "").isNotEmpty()) {
                PassThroughAwardPopupWind(this, true, data.outPojo(), QuestionMainPageListener(this)).showAt(rtv_submit)
            }
            "0003" -> checkLogin()
        }
    }

    /** The next question, or the result of this practice after the last one. */
    fun resumeAnswer() {
        needResume = false
        if (index < questions.lastIndex) {
            index++
            return showQuestion()
        }
        timer.stop()
        // A disabled button ignores taps, so resumeAnswer cannot run again while the result is
        // shown.
        setSubmitEnabled(false)
        // The popup gets the title, the question count, the right count and the total elapsed
        // time; the lambda passed to it closes this screen.
        ExamResultPopup(this, name, questions.size, rightCount, timer.elapsed.toInt()) { finish() }.showAt(rtv_submit)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> DoubleChoiceDialog.Builder(this).setTitle(null).setMessage("练习还未结束，确定返回上一页吗？")
                .setPositiveButton("继续练习", DialogCancelListener).setNegativeButton("确定返回", CourseDialogListener(this)).create().show()
            // One button does both steps: it checks the pick first, then moves on.
            R.id.rtv_submit -> if (needResume) resumeAnswer() else checkAnswer()
        }
    }

    /**
     * The token comes from the login MMKV store; it is an empty string when none is saved.
     */
    private fun token() = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")

    override fun onResume() {
        super.onResume()
        // On the first resume the list is still empty, so onQuestions starts the timer once data
        // arrives.
        if (questions.isNotEmpty()) timer.start()
    }

    override fun onStop() {
        super.onStop()
        timer.reset()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.stop()
        // Clearing disposes pending requests, so their callbacks no longer run after the screen is
        // gone.
        disposables.clear()
    }
}
