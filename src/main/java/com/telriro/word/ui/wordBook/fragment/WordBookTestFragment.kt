/*
 * Runs a timed word test over a shuffled list of items taken from the fragment arguments. loadData
 * shuffles each item's answers, fills the progress, media and answer views, shows the first word
 * and starts the countdown and the study coroutine. Choosing an answer stops the countdown and
 * audio and plays right or wrong feedback; onAnswered then either moves to the next item through
 * nextInner or, on the last item, builds a request with the unit id and the selected answers and
 * passes it to presenter.payOrder. onDownloadStart acts on the response code: "0000" asks the host
 * to navigate with the response JSON, "0003" calls checkLogin, and any other code shows the
 * message as a toast. Views are looked up through findCachedView and kept in viewCache until the
 * view is destroyed.
 */
package com.telriro.word.ui.wordBook.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.callback.DownloadListener
import callback.CountDownCallback
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.view.customView.CountDownListener
import com.telriro.commonlib.view.customView.CountDownView
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import com.telriro.word.ui.wordBook.activity.WordBookStudyActivity
import com.telriro.word.view.customView.CustomStudyItemView
import com.telriro.word.view.customView.CustomStudyMediaView
import com.telriro.word.view.customView.CustomStudyTestRightAnimView
import com.telriro.word.view.customView.CustomTestProgressView
import com.telriro.word.view.customView.CustomWrongRedBgView
import listener.AnswerSelectListener
import listener.StudyHost
import login.checkLogin
import json.JsonUtils
import params.RequestParams
import app.ui.presenter.OrderSubmitPresenter
import reactive.ObservableRequest
import app.dispatch2.RequestDataFactory
import scheduler.applySchedulers
import utils.MapUtils
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * 测试题目
 */
class WordBookTestFragment : WordBookBaseFragment(), DownloadListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_wordbook_test
    }

    override fun initViews() {
        // 不需要
    }

    /**
     * Set only when the hosting context implements StudyHost; otherwise it stays null and the
     * navigate call in onDownloadStart does nothing.
     */
    private var studyListener: StudyHost? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is StudyHost) {
            studyListener = context
        }
    }

    /**
     * Created on first use; onCreate attaches this fragment to it as its view.
     */
    private val presenter: OrderSubmitPresenter by lazy { OrderSubmitPresenter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or a missing key both fall back to "[]", which gives an empty
        // item list rather than null.
        val dataListStr = arguments?.getString("dataListStr", "[]")
        // shuffled returns a new list, so the question order is randomized each time the fragment
        // is created.
        itemList = JsonUtils.parseForList(dataListStr ?: "[]").shuffled() as List<Map<String, Any>>
        bookId = arguments?.getString("unitId")
        presenter.attachView(this)
    }

    /**
     * Branches on the response code: "0000" passes the whole response JSON to the host, "0003"
     * runs the login check, and any other code shows the response message.
     */
    override fun onDownloadStart(requestData: RequestParams) {
        when (requestData.getCode()) {
            "0000" -> studyListener?.onFragmentNavigate(
                WordBookTestFragment::class.java.name,
                requestData.toJson()
            )

            "0003" -> {
                context?.let {
                    it.checkLogin()
                }
            }

            else -> ToastUtils.showShort(requestData.getMessage())
        }
    }

    override fun onDownloadDone(requestData: RequestParams) {
        // 不需要
    }

    /**
     * Wires the answer list, countdown and back button; every lookup goes through findCachedView,
     * so it needs the fragment's view to exist.
     */
    override fun setRetryListener() {
        super.setRetryListener()

        // 选中答案
        findCachedView(R.id.answer_list)?.let {
            it as CustomStudyItemView
            it.setSelectedListener(object : AnswerSelectListener {
                // A true cutI is treated as a correct answer: it colours the progress view and
                // picks "right_sound"; false plays the red background animation and "wrong_sound".
                override fun onAnswerSelected(cutI: Boolean, options: Int) {
                    // The countdown and audio are stopped first, so neither keeps running while
                    // the feedback plays.
                    stopTimers()
                    if (cutI) {
                        (findCachedView(R.id.progress_view) as CustomTestProgressView).showCorrectColor()
                    } else {
                        findCachedView(R.id.wrong_anim_view)?.let {
                            (it as CustomWrongRedBgView).playAnimation()
                        }
                    }

                    // Sound is played only when the host activity is a WordBookStudyActivity.
                    activity?.let {
                        if (it is WordBookStudyActivity) {
                            it.playSound(if (cutI) "right_sound" else "wrong_sound")
                        }
                    }

                    // 对错动画
                    (findCachedView(R.id.right_anim_view) as CustomStudyTestRightAnimView).updateRightAnim(cutI)
                }

                // Called with isLastOne true only on the final item; then the test is submitted
                // instead of advancing.
                override fun onAnswered(success: Boolean, isLastOne: Boolean) {
                    if (isLastOne) {
                        // 测试完成
                        val requestData = RequestDataFactory.create(null)
                        requestData.add("unitId", bookId)
                        requestData.add("studyModel", 3)
                        requestData.putList(
                            findCachedView(R.id.answer_list)?.let {
                                (it as CustomStudyItemView).selectedList
                            })
                        presenter.payOrder(requestData)
                    } else {
                        nextInner()
                    }
                }
            })
        }
        (findCachedView(R.id.count_down) as CountDownView).setAddCountDownListener(CountDownCallback(this))

        (findCachedView(R.id.title_view) as TitleBackView).setBackClickListener {
            // Timers are stopped before leaving so the countdown and audio do not outlive the
            // screen.
            stopTimers()
            activity?.onBackPressed()
        }
    }

    /**
     * Disposes the countdown's subscription and pauses the media audio; it is called before
     * feedback, before leaving and before moving to the next item.
     */
    private fun stopTimers() {
        (findCachedView(R.id.count_down) as CountDownView).releaseDisposable()
        (findCachedView(R.id.media_view) as CustomStudyMediaView).pauseAudio()
    }

    /** Time is up: the question counts as wrong, and the test goes on or ends. */
    fun advanceQuestion() {
        stopTimers()
        val answerList = findCachedView(R.id.answer_list) as CustomStudyItemView
        // The item counts as last when currentIndex equals dataList.size - 1, e.g. with 10 items
        // index 9 ends the test; if no listener is set, nothing happens.
        answerList.selectedListener?.onAnswered(false, answerList.currentIndex == answerList.dataList.size - 1)
    }

    /**
     * The order matters: pageIndex is set from the answer list before showCurrentWord reads it,
     * and the countdown restarts only after the new item is shown.
     */
    private fun nextInner() {
        findCachedView(R.id.progress_view)?.let {
            (it as CustomTestProgressView).advance()
        }

        // 媒体进度
        findCachedView(R.id.media_view)?.let {
            (it as CustomStudyMediaView).let {
                // The media view and the answer list each move one past their own currentIndex,
                // e.g. from 2 to 3.
                it.showWord(it.currentIndex + 1)
            }

        }

        // 进度
        val currentIndex = findCachedView(R.id.answer_list)?.let {
            (it as CustomStudyItemView).let {
                val currentIndex = it.currentIndex + 1
                it.showItem(currentIndex)
                currentIndex
            }
        } ?: 0

        // Falls back to 0 when the answer list view is not found.
        pageIndex = currentIndex

        showCurrentWord()

        restartCountDown()

        launchStudyCoroutine()
    }

    /**
     * Shows the word of itemList[pageIndex]; a null or empty list, or a pageIndex at or past the
     * end, leaves the text unchanged, and an item without "word" shows "".
     */
    private fun showCurrentWord() {
        itemList?.let {
            if (it.isNotEmpty()) {
                if (pageIndex >= it.size) {
                    return
                }
                val item = it[pageIndex]
                (findCachedView(R.id.tv_word) as TextView).text = MapUtils.getValue(item, "word", "")
            }
        }
    }

    /**
     * Resets ring colour, text colour, sweep angle and hint so each item starts from an empty
     * ring, then starts 500 ticks; for example a countdownTime of 10 gives a 20 ms period, about
     * 10 seconds in all.
     */
    private fun restartCountDown() {
        (findCachedView(R.id.count_down) as CountDownView).let {
            it.ringColor = it.defaultRingColor
            it.textColor = it.progressTextColor
            it.sweepAngle = 0f
            it.hintShown = false
            it.releaseDisposable()
            // Any previous subscription still held by the view is disposed and cleared, so the old
            // interval stops before a new one is subscribed.
            if (it.disposable != null && !it.disposable!!.isDisposed) {
                it.disposable!!.dispose()
                it.disposable = null
            }
            // The countdown view is not clickable while it runs.
            it.isClickable = false
            // 每 countdownTime * 2 毫秒一次，共 500 次
            ObservableRequest
                .intervalRange(
                    0,
                    500,
                    0,
                    it.countdownTime * 1000L / 500L,
                    TimeUnit.MILLISECONDS
                )
                .applySchedulers()
                .subscribe(CountDownListener(it))
        }
    }

    /**
     * The media view is released while its cached reference is still available, and the cache is
     * cleared afterwards so no stale views are reused once the view is recreated.
     */
    override fun onDestroyView() {
        findCachedView(R.id.media_view)?.let {
            (it as CustomStudyMediaView).release2()
        }
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()

        (findCachedView(R.id.media_view) as CustomStudyMediaView).resumeVideo()

    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        // 首题
        const val startIndex = 0
    }

    override fun loadData() {
        // 答案乱序
        val aList = ArrayList<Any?>()
        val moList = ArrayList<Map<String, Any?>>()
        // aList stays index-aligned with itemList: an item without "answers" gets an empty list,
        // so aList[index] always exists for the in-place shuffle.
        itemList!!.forEachIndexed { index, item ->
            MapUtils.getMapList(item, "answers")?.let {
                aList.add(it)
            } ?: kotlin.run {
                aList.add(arrayListOf<Any>())
            }
            Collections.shuffle(aList[index] as MutableList<*>)

            // Each answer map keeps only wordId and word, with "" when either is missing.
            val answer = HashMap<String, Any?>()
            answer["wordId"] = MapUtils.getValue(item, "wordId", "")
            answer["word"] = MapUtils.getValue(item, "word", "")
            moList.add(answer)
        }

        (findCachedView(R.id.progress_view) as CustomTestProgressView).setData(
            itemList?.size ?: 0,
            (findCachedView(R.id.title_view) as TitleBackView).getTitle()
        )

        (findCachedView(R.id.progress_view) as CustomTestProgressView).setCurrIndex(0)

        (findCachedView(R.id.media_view) as CustomStudyMediaView).let {
            // itemList is always set in onCreate, at worst to an empty list.
            it.setDataList(itemList!!)
            it.showWord()
        }
        findCachedView(R.id.answer_list)?.let {
            (it as CustomStudyItemView).apply {
                setPresenter(presenter)
                displayMode = 3
                unitId = this@WordBookTestFragment.bookId
                dataList = aList
                answerList = moList
                showItem(startIndex)
            }

        }
        // The answer list shows startIndex before the word text, countdown and coroutine start for
        // the first item.
        showCurrentWord()

        // 媒体播放
        (findCachedView(R.id.media_view) as CustomStudyMediaView).playMedia()

        restartCountDown()
        launchStudyCoroutine()
    }


    /**
     * Returns null when the fragment has no view or the id is absent; a null result is not cached,
     * so a later call tries again.
     */
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }
}
