/*
 * Shows the analysis of one exam record. initData sends logId and the token through a
 * PaperStatsPresenter. onLike turns a "0000" result into one fragment per supported element type.
 * Each fragment gets the element as JSON with its type, index and audio path, and becomes a
 * ViewPager page with a matching title. The title bar shows the page number and module name. The
 * @Subscribe handlers fill questionList, the answer sheet's data, and show or hide the bottom bar.
 * The answer sheet popup is built once and reused. The transcript button opens ExamResultActivity
 * for the same record.
 */
package com.telriro.word.ui.exam.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.dialog.listener.Keep
import app.dispatch2.SchedulerUtils
import app.exam.callbacks.DetailExamPageSelector
import app.exam.presenter.PaperStatsPresenter
import app.exam.view.ItemLikeListener
import app.media.UserLoginStore
import app.net.ApiServices
import app.net.Hosts
import app.ui.presenter2.ResultConsumer2
import app.ui.presenter2.TaggedConsumer
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.ui.exam.fragment.DetailExamListenFragment
import com.telriro.word.ui.exam.fragment.DetailNormalKnowledgeFragment
import com.telriro.word.ui.exam.fragment.DetailPerformanceFragment
import com.telriro.word.ui.exam.fragment.DetailReadingComprehensionFragment
import event.DetailAnswerDataEvent
import event.ExamDetailRcvScrollEvent
import exam.popup.ExamRecordAnswerSheetPopup
import json.JsonUtils
import login.LoginNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.RequestParams
import request.RequestBodyBuilder
import utils.MapUtils
import utils.ViewUtils
import java.util.Locale

/**
 * 考试解析：一次考试记录的每个模块一页，显示作答与正确答案；答题卡按对错着色并可跳题，底栏可查看成绩单。
 */
@Keep
class DetailExamMainActivity : BaseWhiteStatusActivity(), ItemLikeListener, View.OnClickListener {
    private var logId = ""
    private var paperName = ""
    /**
     * 9 when the intent carries no examType; onLike may replace it with the response's value.
     */
    private var examType = 9
    private var answerSheetPopup: ExamRecordAnswerSheetPopup? = null
    /**
     * The init block touches the presenter, so it is created and attached when the activity is
     * constructed; onDestroy detaches it.
     */
    private val presenter by lazy { PaperStatsPresenter() }

    /**
     * Each field holds the last fragment made for its element type; a later element of the same
     * type overwrites the earlier one.
     */
    var mAlphaQuestionFragment: DetailNormalKnowledgeFragment? = null
    var mBetaQuestionFragment: DetailReadingComprehensionFragment? = null
    var mGammaQuestionFragment: DetailExamListenFragment? = null
    var mDeltaQuestionFragment: DetailPerformanceFragment? = null

    /**
     * Answer sheet rows in the order the events arrive: a title row, then that module's questions.
     */
    val questionList: MutableList<MutableMap<String, Any>> = ArrayList()
    val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    init {
        presenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_exam_main_detail

    override fun initViews() {
        logId = intent.getStringExtra("logId") ?: ""
        paperName = intent.getStringExtra("paperName") ?: ""
        examType = intent.getIntExtra("examType", 9)
    }

    override fun initListeners() {
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.ll_answer_sheet).setOnClickListener(this)
        findViewById<View>(R.id.ll_exam_transcript).setOnClickListener(this)
        findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Keeps the title's page number and module name in step with the visible page.
            override fun onPageSelected(position: Int) = showTitle(position)
        })
    }

    override fun initData() {
        val params = RequestParams(null).put("logId", logId).put("token", UserLoginStore.getToken())
        // The presenter's view is checked first, so showLoading has a view to act on.
        presenter.checkViewAttached()
        presenter.view?.showLoading("请求中...", LoadStatus.LAYOUT)
        presenter.addSubscription(ApiServices.service.selectPaperExamDetail(RequestBodyBuilder.build(params))
            .compose(SchedulerUtils.ioToMain())
            .subscribe(TaggedConsumer(presenter), ResultConsumer2(presenter)))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /** The exam's elements, each a page of the module's questions with the answers given and the right ones. */
    override fun onLike(item: RequestParams) {
        when (item.code) {
            "0000" -> {
                // outPojoWithDef keeps the intent value when the response has none.
                paperName = item.outPojoWithDef("paperName", paperName)
                examType = item.outPojoWithDef("examType", examType)
                val elements = item.list<Map<String, Any?>>("elements")
                elements.forEachIndexed { index, element ->
                    val type = MapUtils.getValue(element, "elementType", -1)
                    val args = Bundle().apply {
                        putString("elementStr", JsonUtils.mapToJsonString(element))
                        putInt("moduleType", type)
                        // The last element gets -1 instead of its index; with 3 elements the
                        // values are 0, 1 and -1. Skipped element types still count toward the
                        // index.
                        putInt("currItemIndex", if (index == elements.size - 1) -1 else index)
                        // A relative audio path is on the media host.
                        val path = MapUtils.getValue(element, "auditPath", "")
                        // For example, "a/b.mp3" becomes Hosts.MEDIA + "a/b.mp3", while an empty
                        // path or one containing "http" is passed on unchanged.
                        putString("auditPath", if (path.isEmpty() || path.contains("http")) path else Hosts.MEDIA + path)
                    }
                    val fragment: Fragment = when (type) {
                        0 -> DetailNormalKnowledgeFragment().also { mAlphaQuestionFragment = it }
                        1 -> DetailExamListenFragment().also { mGammaQuestionFragment = it }
                        2 -> DetailReadingComprehensionFragment().also { mBetaQuestionFragment = it }
                        6 -> DetailPerformanceFragment().also { mDeltaQuestionFragment = it }
                        else -> return@forEachIndexed
                    }
                    titles.add(moduleTitle(type))
                    fragments.add(fragment.apply { arguments = args })
                }
                findViewById<ViewPager>(R.id.vp).run {
                    // The ViewPager keeps up to four pages on each side of the current one alive
                    // instead of re-creating them.
                    offscreenPageLimit = 4
                    adapter = ViewPagerFragmentStateAdapter(supportFragmentManager, fragments, titles)
                }
                // Without pages, titles is empty and showTitle(0) would index past its end.
                if (titles.isNotEmpty()) showTitle(0)
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> ToastUtils.showShort(item.message)
        }
    }

    /** Each module's questions come after a title row, so the answer sheet lists them module by module. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: DetailAnswerDataEvent) {
        // The title row is marked with type 1. For example, a listening event carrying 5 questions
        // adds 6 rows.
        questionList.add(hashMapOf("title" to moduleTitle(event.type), "type" to 1))
        // The event's list is taken as mutable maps without a check at run time.
        @Suppress("UNCHECKED_CAST")
        questionList.addAll(event.currDataList as List<MutableMap<String, Any>>)
    }

    /** Scrolling down the questions hides the bottom bar, scrolling up shows it again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ExamDetailRcvScrollEvent) {
        // isUp true shows the bar; false hides it.
        ViewUtils.setVisible(findViewById<View>(R.id.ll_bottom), event.isUp)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.ll_answer_sheet -> {
                // Built on the first tap with questionList; later taps show the same popup again.
                if (answerSheetPopup == null) {
                    answerSheetPopup = ExamRecordAnswerSheetPopup(this, questionList, DetailExamPageSelector(this))
                }
                answerSheetPopup?.showAtBottom(findViewById<ViewPager>(R.id.vp))
            }
            R.id.ll_exam_transcript -> startActivity(Intent(this, ExamResultActivity::class.java)
                .putExtra("logId", logId).putExtra("titleStr", paperName).putExtra("examType", examType))
        }
    }

    private fun showTitle(position: Int) {
        findViewById<TextView>(R.id.tv_title).text =
            String.format(Locale.CHINESE, "(%d/%d) %s", position + 1, titles.size, titles[position])
    }

    /**
     * Types not listed get an empty title; onLike never builds pages for them.
     */
    private fun moduleTitle(type: Int) = when (type) {
        0 -> "语法知识运用"
        1 -> "听力"
        2 -> "阅读理解"
        6 -> "语言运用[填空]"
        else -> ""
    }

    /** A view of this screen, looked up once and then cached (the page selector finds the pager through it). */
    fun findViewCached(id: Int): View? = findCachedViewById(id)
}
