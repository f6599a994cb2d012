/*
 * Shows the list of study options for one JLPT level, chosen by the intent's "id" extra (1 for N1,
 * 2 for N2). initData puts up a loading state, builds four fixed option maps in an Observable and
 * passes them to onRecordsLoaded. The first call to onRecordsLoaded creates the adapter and sets
 * up the RecyclerView; later calls only replace the list. Item clicks go through ActionRouter.
 */
package com.telriro.word.ui.exam.activity

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callbacks.ActionRouter

import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.JLPTTypeSelectRcvAdapter

import app.exam.view.RecordListListener

import action.dpToPx

import io.reactivex.Observable

import app.exam.presenter.SharePresenter

import app.dispatch2.SchedulerUtils

/**
 * 考试类型选择界面
 */
class JLPTTypeSelectActivity : BaseWhiteStatusActivity(), RecordListListener {
    /**
     * Stays null until the first onRecordsLoaded, which tells that call whether to build the list
     * or refresh it.
     */
    var adapter: JLPTTypeSelectRcvAdapter? = null
    val presenter: SharePresenter by lazy {
        SharePresenter()
    }
    /**
     * Levels other than 1 or 2 leave the layout's title text unchanged.
     */
    var jlptLevel: Int = 1

    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_jlpt_type_select

    override fun onRecordsLoaded(data: List<Map<String, Any?>>) {
        // Swaps the loading layout shown in initData for the content.
        statusView?.showContent()
        adapter.let {
            if (it == null) {
                // The incoming list is cast to the mutable map list type the adapter's constructor
                // takes.
                this.adapter = JLPTTypeSelectRcvAdapter(data as MutableList<MutableMap<String, Any>>)
                this.adapter?.setOnItemClickListener(ActionRouter(this))
                findViewById<RecyclerView>(R.id.rcv).layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rcv).setHasFixedSize(true)
                findViewById<RecyclerView>(R.id.rcv).addItemDecoration(
                    LinearItemDecoration(16.dpToPx()).apply {
                        showFirst = true
                        showLast = true
                    }
                )
                // The adapter is attached last, after the layout manager and decoration are in
                // place.
                findViewById<RecyclerView>(R.id.rcv).adapter = adapter
            } else {
                it.setList(data as MutableList<MutableMap<String, Any>>)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun initViews() {
        // A missing extra keeps level 1.
        intent?.let {
            //N1:1 N2:2
            jlptLevel = it.getIntExtra("id", 1)
        }
    }

    override fun initListeners() {
        // statusView is assigned here, and onRecordsLoaded later calls showContent on it.
        statusView = findViewById(R.id.layoutStatusView)
        when (jlptLevel) {
            1 -> {//N1
                findViewById<TextView>(R.id.tv_title).text = "N1考级"
            }
            2 -> {//N2
                findViewById<TextView>(R.id.tv_title).text = "N2考级"
            }
        }
    }

    override fun initData() {
        presenter.apply {
            checkViewAttached()
            view?.showLoading(null, LoadStatus.LAYOUT)
            // This emits the four local cards and completes, which then reaches onRecordsLoaded on
            // the main thread.
            val disposable = Observable.create<List<Map<String, Any?>>> {
                // Card ids are strings "1" to "4", and each card has an icon resource and a hex
                // background colour. Only the fourth card, 考试成绩, has a smallTitle, "敬请期待".
                it.onNext(listOf(
                    mapOf("id" to "1", "title" to "题库闯关", "smallTitle" to "", "icon" to R.mipmap.sk_ic_question_bank, "color" to "#DCFFF0"),
                    mapOf("id" to "2", "title" to "历年真题", "smallTitle" to "", "icon" to R.mipmap.sk_ic_past_real_questions, "color" to "#FFE0EE"),
                    mapOf("id" to "3", "title" to "模拟题库", "smallTitle" to "", "icon" to R.mipmap.sk_ic_mock_question_bank, "color" to "#E0EEFF"),
                    mapOf("id" to "4", "title" to "考试成绩", "smallTitle" to "敬请期待", "icon" to R.mipmap.sk_ic_exam_transcript, "color" to "#FFF3DC")))
                it.onComplete()
            }
                .compose(SchedulerUtils.ioToMain())
                .subscribe({ view?.onRecordsLoaded(it) }, { ToastUtils.showShort(it.message) })
            // The subscription is handed to the presenter rather than dropped.
            addSubscription(disposable)
        }
    }

    companion object {
        const val DEFAULT_LEVEL = 0x0
    }
}
