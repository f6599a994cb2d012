/*
 * Runs one listening exercise: it reads the group's audio path, passage text and questions from a
 * JSON argument, lists them in a RecyclerView, plays the audio with a once-per-second time label
 * and grades the answers on submit. initViews must run before shouldLazyLoad, which fills
 * questionItems from dataMap and schedules ListenResetLambda. answerMap holds the chosen answers,
 * and its size against questionCount gates submitting. The first accepted submit grades and
 * switches the adapter to review mode; the next hands the answers to the host's AnswerListener.
 * Pausing or stopping the screen halts playback, and destroy releases the player and clears the
 * handlers.
 */
package com.telriro.word.ui.exam.fragment

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exam.callbacks.ClickDispatcher
import app.click.listener.ClickGuard
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.word.utils.StickyItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.lifecycle.SoundPlayLifecycleObserver
import com.telriro.word.ui.exam.adapter.ListenBookStudyRcvAdapter
import com.tencent.mmkv.MMKV
import utils.MapUtils
import utils.ViewUtils
import utils.setVisible
import json.JsonUtils
import app.exam.listener.CourseTickRunnable
import app.exam.listener.ListenAnswerListener
import app.exam.listener.ListenResetLambda
import app.exam.listener.ListenTickRunnable
import app.media.AudioPlayer2
import app.media.DisplayUtil
import date.DateUtils
import com.blankj.utilcode.util.ScreenUtils
import java.util.Locale

/**
 * 课程配套 - 听力习题
 */
class CourseBookListenFragment : BaseFragment(), View.OnClickListener {

    /**
     * Parsed from the "mapDataStr" argument in initViews; shouldLazyLoad reads groupPath,
     * groupContent and questions from it, so it must be set before that runs.
     */
    lateinit var dataMap: Map<String, Any>
    /**
     * Full audio URL built in shouldLazyLoad; startPlayback refuses to play when it is empty.
     */
    lateinit var groupPath: String
    /**
     * Set in onAttach only when the host context implements AnswerListener; otherwise the
     * delivering submit click hands the answers to nobody.
     */
    var answerListener: AnswerListener? = null

    /**
     * Position of this exercise, read from the arguments; index 0 always gets the 3000 ms start
     * delay in shouldLazyLoad.
     */
    var index = 0
    /**
     * When true, the text shown after grading points to the results rather than to the next item.
     */
    var isLastItem = false
    /**
     * Adapter data: element 0 is a header map with type 0 and the group content, followed by the
     * question maps, so 3 questions give 4 items.
     */
    val questionItems = ArrayList<Map<String, Any>>()
    /**
     * Chosen answers keyed by Int, so a repeat answer for the same key replaces the earlier one;
     * grading requires its size to reach questionCount.
     */
    val answerMap = ArrayMap<Int, Map<String, Any>>()

    var adapter: ListenBookStudyRcvAdapter? = null
    var recyclerView: RecyclerView? = null
    var playButton: RTextView? = null
    var submitButton: RTextView? = null
    var timeText: TextView? = null

    /**
     * Created only when the key_play_sound preference is on (default true), so the null-safe
     * playSound calls stay silent when it is off.
     */
    var soundObserver: SoundPlayLifecycleObserver? = null
    var player: AudioPlayer2? = null
    var handler: Handler? = null
    var duration: Long = 0
    var finished = false
    /**
     * False until the first complete submit grades the answers; the next accepted submit click
     * then delivers them to answerListener.
     */
    var submitted = false
    /**
     * Number of question maps, not counting the header item.
     */
    var questionCount = 0
    /**
     * Total length as mm:ss, filled when playback starts and shown by updateTimeText.
     */
    var durationText = ""


    companion object {
        private const val DEFAULT_VALUE = 0

        /**
         * Writes the current position and durationText into timeText; with no player the position
         * falls back to 0, and nothing happens while timeText is null.
         */
        fun updateTimeText(fragment: CourseBookListenFragment) {
            fragment.timeText?.let { textView ->
                val locale = Locale.CHINESE
                val format = "听力时间 %s/%s"
                textView.text = String.format(
                    locale,
                    format,
                    DisplayUtil.formatMillis(fragment.player?.position ?: 0L, false),
                    fragment.durationText
                )
            }
        }
    }

    /**
     * Assigned as the player's error callback in startPlayback, so any playback error surfaces as
     * a toast.
     */
    class PlayErrorListener : AudioPlayer2.ErrorCallback {
        override fun onError() {
            ToastUtils.make().show("播放失败!")
        }
    }

    override fun getLayoutId() = R.layout.fragment_course_book_listen

    /**
     * Must run before shouldLazyLoad: it sets dataMap, index and isLastItem from the arguments and
     * looks up the views the later steps use.
     */
    override fun initViews() { // 初始化控件
        arguments?.let { args ->
            val json = args.getString("mapDataStr", "{}")
            @Suppress("UNCHECKED_CAST")
            dataMap = JsonUtils.parseMap(json) as Map<String, Any>
            index = args.getInt("index", DEFAULT_VALUE)
            isLastItem = args.getBoolean("isLastItem", false)
        }
        if (MMKV.defaultMMKV().decodeBool("key_play_sound", true)) {
            activity?.let { activity ->
                soundObserver = SoundPlayLifecycleObserver(activity, false)
                lifecycle.addObserver(soundObserver!!)
            }
        }

        recyclerView = rootView?.findViewById(R.id.rcv_sen)
        playButton = rootView?.findViewById(R.id.rtv_play)
        submitButton = rootView?.findViewById(R.id.rtv_submit)
        timeText = rootView?.findViewById(R.id.tv_time)

        // The width is two thirds of the screen width, e.g. 720 px on a 1080 px wide screen.
        ViewUtils.setWidth(submitButton, ScreenUtils.getScreenWidth() * 2 / 3)

        submitButton?.setOnClickListener(this) // 设置点击事件监听器
        submitButton?.let { button -> button.isEnabled = false }

        playButton?.setOnClickListener(this) // 设置点击事件监听器
    }

    /**
     * Builds groupPath and the adapter list from dataMap, binds or refreshes the adapter, then
     * posts ListenResetLambda after a delay picked by position and question count.
     */
    override fun shouldLazyLoad(): Boolean {
        val rawGroupPath = MapUtils.getValue(dataMap, "groupPath", "") as String
        // Paths without "http" are treated as relative and get the media host prefixed. An empty
        // groupPath stays empty, so startPlayback reports the missing audio.
        groupPath =
            if (rawGroupPath.isEmpty() || rawGroupPath.contains("http")) rawGroupPath else "${app.net.Hosts.MEDIA}$rawGroupPath"


        val contentMap = hashMapOf<String, Any>(
            "type" to 0,
            "content" to MapUtils.getValue(dataMap, "groupContent", "")
        )
        questionItems.add(contentMap)

        // A missing or non-list questions value leaves only the header item, with questionCount at
        // 0.
        if (dataMap["questions"] is List<*>) {
            val rawQuestions = dataMap["questions"] as List<*>
            if (rawQuestions.isNotEmpty()) {
                @Suppress("UNCHECKED_CAST")
                val typedQuestions = rawQuestions as List<Map<String, Any>>
                questionItems.addAll(typedQuestions)
                questionCount = typedQuestions.size
            }
        }

        // The first call wires child clicks, answer clicks, layout manager and sticky decoration;
        // a later call only hands the list to the existing adapter.
        if (adapter == null) {
            adapter = ListenBookStudyRcvAdapter(questionItems)
            adapter?.addChildClickViewIds(2131296696, 2131297175)
            adapter?.setOnItemChildClickListener(ClickDispatcher(this))
            adapter?.setAnswerClickListener(ListenAnswerListener(this))
            recyclerView?.layoutManager = LinearLayoutManager(context)
            recyclerView?.addItemDecoration(StickyItemDecoration(0))
            recyclerView?.adapter = adapter
        } else {
            adapter?.setList(questionItems)
        }

        // 延迟执行
        val delayTime = if (index == 0) 3000L else if (questionCount > 1) 4000L else 2000L
        // Example: index 0 waits 3000 ms; index 2 with 3 questions waits 4000 ms; index 2 with 1
        // question waits 2000 ms.
        MapUtils.postDelayed(delayTime, action = ListenResetLambda(this@CourseBookListenFragment))
        return true
    }

    override fun loadData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AnswerListener) { // 判断context是否实现了AnswerListener
            answerListener = context
        }
    }

    /**
     * Both buttons share ClickGuard.lastClickTime, which is updated even on rejected clicks: taps
     * at 0, 500 and 1000 ms let only the first through, since each gap is under 800 ms.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rtv_play -> {
                // 防止按钮被连续点击
                val currentTime = System.currentTimeMillis()
                val isClickable = currentTime - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTime

                if (isClickable) {
                    startPlayback()
                }
            }
            R.id.rtv_submit -> {
                // 防止按钮被连续点击
                val currentTime = System.currentTimeMillis()

                val isClickable = currentTime - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTime
                if (isClickable) { // 判断是否已经提交
                    // Delivery pass: the answers were already graded, so the button is disabled
                    // and the answers go to the host.
                    if (submitted) { // 禁用按钮
                        setSubmitEnabled(false)
                        // 将answerMap中的值转换为ArrayList并回调给AnswerListener
                        answerListener?.onAnswersSubmitted(ArrayList(answerMap.values))
                        return
                    }

                    // 停止播放音频
                    stopPlayback()
                    // 判断是否回答了所有问题，若未回答完则提示用户，若回答完则进行答案判断
                    if (answerMap.size < questionCount) { // 显示提示信息
                        ToastUtils.showShort("请完成全部答题!")
                        return
                    }
                    setSubmitEnabled(false)
                    // 判断答案是否正确，设置按钮背景颜色，播放音效，通知适配器进入回顾模式
                    val hasError = answerMap.values.any {
                        (MapUtils.getValue(it, "rightIden", 1) as Number).toInt() == 1
                    }
                    // Any answer whose rightIden is 1, or that lacks the key, picks the wrong
                    // sound and the red color; only when none does are the right sound and green
                    // color used.
                    val answerBtnBg = if (hasError) {
                        soundObserver?.playSound("wrong_sound")
                        MyApplication.getAppContext().resources.getColor(R.color.color_ff5d52)
                    } else {
                        soundObserver?.playSound("right_sound")
                        MyApplication.getAppContext().resources.getColor(R.color.color_71d465)
                    } // 设置按钮背景颜色
                    submitButton?.setBackgroundColorNormal(answerBtnBg)

                    // 若适配器不是回顾模式，则切换为回顾模式并刷新
                    if (adapter != null && !adapter!!.reviewMode) {
                        adapter?.reviewMode = true
                        adapter?.notifyDataSetChanged()
                    }
                    // Setting this sends the next accepted click into the delivery branch above.
                    submitted = true
                    // 根据是否为最后一题设置按钮文本，并启用提交按钮
                    submitButton?.text = if (isLastItem) "答题结束，查看结果" else "继续"
                    submitButton?.isEnabled = true
                }
            }
        }
    }

    /**
     * Creates the player on first use with start, stop and error listeners, then plays groupPath;
     * a call while already playing or with an empty path returns early.
     */
    fun startPlayback() {
        // 检查播放器是否正在播放
        if (player?.playing == true) {
            return
        }

        // 如果 groupPath 为空，则提示音频文件缺失
        if (groupPath.isEmpty()) {
            ToastUtils.showShort("音频文件缺失，听力播放失败!")
            return
        }

        if (player == null) {
            // 初始化 AudioPlayer2
            val newPlayer = AudioPlayer2(null)
            player = newPlayer
            newPlayer.startListener = object : AudioPlayer2.StartListener { // 监听开始事件
                override fun onStarted(status: Int) {
                    recyclerView?.scrollToPosition(0)
                    // 获取时长
                    duration = player?.duration ?: 0L
                    durationText = DateUtils.format(duration, "mm:ss")
                    playButton?.setVisible(false)
                    // 更新时间文本
                    updateTimeText(this@CourseBookListenFragment)

                    // 每秒刷新一次
                    if (handler == null) {
                        // The first start posts ListenTickRunnable; a later start, with the
                        // handler already present, posts CourseTickRunnable instead.
                        handler = Handler()
                        handler?.postDelayed(ListenTickRunnable(this@CourseBookListenFragment), 1000L)
                    } else {
                        handler?.postDelayed(CourseTickRunnable(this@CourseBookListenFragment), 1000L)
                    }
                }
            }
            newPlayer.playbackListener = object : AudioPlayer2.PlaybackListener { // 监听播放完成事件
                override fun onStopped(status: Int) {
                    // Natural end of the audio: ticks are cancelled, and passing true to
                    // showReplayState keeps the finished text while offering a replay.
                    finished = true
                    // 移除所有延迟任务
                    handler?.removeCallbacksAndMessages(null)
                    timeText?.text = "音频播放完毕"
                    // 显示重播按钮
                    showReplayState(true)
                }
            }
            newPlayer.errorListener = PlayErrorListener()

        }

        // 开始播放
        if (player?.playing == true) {
            player?.stop()
        }
        LogUtils.d("准备播放")
        player?.play(groupPath, -1, true)

        timeText?.text = "听力音频加载中..."
    }

    /**
     * Enables only when asked to and every question is answered, e.g. 3 of 3; passing false always
     * disables.
     */
    fun setSubmitEnabled(enabled: Boolean) {
        submitButton?.isEnabled = enabled && questionCount == answerMap.size
    }

    /**
     * Stops audio and ticking and resets the label to the waiting text; used on submit, pause and
     * stop.
     */
    fun stopPlayback() {
        player?.stop()

        handler?.removeCallbacksAndMessages(null)
        // 重置状态
        showReplayState(false)
    }

    /**
     * Shows the play button as a replay button; reset true keeps the current time text, false
     * replaces it with the waiting text.
     */
    fun showReplayState(reset: Boolean) {
        playButton?.setVisible(true)
        playButton?.isEnabled = true
        playButton?.text = "再播一次"

        if (!reset) {
            timeText?.text = "等待听力播放"
        }
    }

    override fun onStop() {
        super.onStop()
        stopPlayback()
    }

    /**
     * Both onPause and onStop stop playback, so leaving the screen ends the audio and ticking
     * rather than letting them run on.
     */
    override fun onPause() {
        super.onPause()
        stopPlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        handler?.removeCallbacksAndMessages(null)

        // This clears every pending message on the shared MapUtils handler, not just
        // ones from this fragment.
        MapUtils.mainHandler.removeCallbacksAndMessages(null)
    }


    /**
     * Implemented by the host context, picked up in onAttach, to receive the answer maps on the
     * delivering submit click.
     */
    interface AnswerListener {
        fun onAnswersSubmitted(answers: ArrayList<Map<String, Any>>)
    }
}
