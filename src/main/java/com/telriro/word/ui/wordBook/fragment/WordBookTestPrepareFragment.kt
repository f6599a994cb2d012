/*
 * Shows a screen before the test that counts down from five seconds. loadData waits 200 ms, writes
 * the starting number and subscribes a TestCountDownObserver to a one-second interval, unless
 * countDownDisposable already holds an active subscription. Tapping start disposes that
 * subscription and asks the host to navigate; onDestroy disposes it as well. Views are looked up
 * once through findCachedView and kept in viewCache until the view is destroyed.
 */
package com.telriro.word.ui.wordBook.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import listener.StudyHost
import app.wordbook.listener.TestCountDownObserver
import reactive.ObservableRequest
import scheduler.applySchedulers
import io.reactivex.disposables.Disposable
import utils.MapUtils
import utils.setOnClick
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * 测试准备界面
 */
class WordBookTestPrepareFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_word_test_prepare
    }

    override fun initViews() {
        // 不需要
    }

    /**
     * Stays null when the host does not implement StudyHost, and then tapping start navigates
     * nowhere.
     */
    var listener: StudyHost? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is StudyHost) {
            listener = context
        }
    }

    /**
     * Disposes any countdown still held here so it stops when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownDisposable?.let {
            it.dispose()
            countDownDisposable = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    var countDownDisposable: Disposable? = null
    val countDownSeconds = 5L
    override fun setRetryListener() {
        super.setRetryListener()
        (findCachedView(R.id.rtv_start) as RTextView?).setOnClick {
            // The countdown is disposed before navigating so it does not keep ticking after the
            // user has chosen to start.
            countDownDisposable?.let {
                it.dispose()
                countDownDisposable = null
            }

            // The host receives this fragment's class name with empty data.
            listener?.onFragmentNavigate(
                WordBookTestPrepareFragment::class.java.name,
                ""
            )
        }
    }

    override fun loadData() {
        MapUtils.postDelayed(200L) {
            // The guard keeps a second countdown from starting while countDownDisposable still
            // holds an active one.
            if (countDownDisposable != null && !countDownDisposable!!.isDisposed) {
                return@postDelayed
            }
            findCachedView(R.id.rtv_count_down)?.let {
                (it as TextView).text = "$countDownSeconds"
            }

            // 1 + countDownSeconds gives 6 emissions, 0 to 5, the first at once and then one per
            // second, so about 5 seconds in all.
            ObservableRequest
                .intervalRange(
                    0,
                    1 + countDownSeconds,
                    0,
                    1,
                    TimeUnit.SECONDS
                )
                .applySchedulers()
                .subscribe(TestCountDownObserver(this@WordBookTestPrepareFragment))
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * A lookup that finds nothing returns null without caching, so it is tried again on the next
     * call.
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
