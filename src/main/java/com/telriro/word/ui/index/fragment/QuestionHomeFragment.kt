/*
 * Builds the exam-practice home page: tiles that open exam, grammar, listening and syllabary
 * screens, plus a grid of question libraries filled from a server response. requestHomeData loads
 * the header images and posts a request whose disposable the presenter holds. The overrides
 * handleHomeResponse and handleErrorResponse take the parsed response and update the counters and
 * grid, or react to its code. onClick opens two targets without a login check and requires
 * checkLogin to pass for the rest. EventBus events rerun the request or the title text, and the
 * presenter is attached at construction and detached in onDestroy.
 */
package com.telriro.word.ui.index.fragment

import app.net.Hosts
import action.DimensionUtils
import android.content.Context
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.CountryChangeListener
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.exam.activity.ExamQuestionBankActivity
import com.telriro.word.ui.exam.activity.JLPTTypeSelectActivity
import com.telriro.word.ui.exam.activity.ListenBookListActivity
import com.telriro.word.ui.grammar.activity.GrammarTotalActivity
import com.telriro.word.ui.index.adapter.HomePagerQuestionUserOperateAdapter
import com.telriro.word.ui.setting.activity.LevelRulesActivity
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity
import com.telriro.word.ui.user.activity.SakuraCoinUseDetailActivity
import com.telriro.word.ui.vocabulary.activity.BreakThroughLevelListActivity
import com.scwang.smart.refresh.header.MaterialHeader
import app.media.ConfigFlags
import consumer.DispatchConsumer
import app.ui.presenter2.SwitchConsumer
import contract.CountDownDisposable
import app.dispatch2.RequestDataFactory
import app.dispatch2.SchedulerUtils as RxHelper
import event.ApplicationInitEvent
import utils.MapUtils
import utils.ViewUtils
import app.click.listener.ImageLoader2 as EmptyClickListener
import app.grayscale.ActivityUtils
import ui.listener.QuestionRefreshListener
import text.localize
import login.checkLogin
import app.dialog.listener.Keep
import mvp.QuestionHomePresenter
import app.net.ApiServices as RetrofitManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.RequestParams
import dialog.GrammarLevelPopupWindow as GrammarTrainingPopup
import event.RefreshEvent
import request.RequestBodyBuilder

@Keep
class QuestionHomeFragment() : BaseFragment(), View.OnClickListener, CountDownDisposable {

    /**
     * Lazy, but the init block below reads it at once, so the presenter is created and attached
     * while the fragment is being constructed, before any view exists.
     */
    private val presenter by lazy { QuestionHomePresenter() }
    /**
     * Null until the first "0000" response that carries libs; after that the same adapter is
     * reused and only its list is replaced.
     */
    private var operateAdapter: HomePagerQuestionUserOperateAdapter? = null
    init {
        presenter.attachView(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_question_home
    }

    override fun initViews() {
        (rootView?.takeIf { ConfigFlags.counter == 3 })?.let {
            // Only runs when ConfigFlags.counter equals 3; a saturation of 0 turns the matrix into
            // a grayscale filter for the root view's layer.
            val paint=Paint()
            val cm= ColorMatrix()
            var satur=0.0f
            cm.setSaturation(satur)
            val filter= ColorMatrixColorFilter(cm)
            paint.setColorFilter(filter)
            // Draw the whole page desaturated (grayscale) on a hardware layer
            it.setLayerType( View.LAYER_TYPE_HARDWARE, paint)
        }
        (view?.findViewById<MaterialHeader>(R.id.smart_header))?.apply {
            setColorSchemeResources(R.color.C40A9FF)
        }
        // The top spacer gets the fixed space_dp_109 height from the application resources rather
        // than a measured status bar height.
        view!!.findViewById<View>(R.id.v_state)
            .let { ViewUtils.setHeight(it, MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_109)) }
        setTitleText()

        // Every tile routes to onClick below; an id that matches none of its branches does nothing
        // there.
        view!!.findViewById<FrameLayout>(R.id.fl_grading_N1).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.fl_grading_N2).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.fl_grading_grammar_training).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rcl_uee_simulation_test).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rcl_uee_individual_training).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_exam_project_listen).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rcl_uee_bec).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.ll_uee_grammar_test).setOnClickListener(this)
        view!!.findViewById<RTextView>(R.id.rtv_to_study_syllabary).setOnClickListener(this)
        // Both pull-to-refresh and load-more go to QuestionRefreshListener, which receives this
        // fragment.
        refreshLayout?.setOnRefreshLoadMoreListener(QuestionRefreshListener(this))
    }

    override fun loadData() {
        requestHomeData()
    }
    /**
     * Called from loadData and again on each RefreshEvent, so every call reloads the three images
     * and sends a fresh request.
     */
    fun requestHomeData() {
        EmptyClickListener.loadImage(context,"${Hosts.MEDIA}/Images/index/2/1.png",view?.findViewById<ImageView>(R.id.iv_bg_cover))
        EmptyClickListener.loadImage(context,"${Hosts.MEDIA}/Images/index/2/2.png",view?.findViewById<ImageView>(R.id.iv_grading_N1))
        EmptyClickListener.loadImage(context,"${Hosts.MEDIA}/Images/index/2/3.png",view?.findViewById<ImageView>(R.id.iv_grading_N2))
        // The refresh indicator is closed right away, before the network answer arrives, so the
        // spinner never waits for the data.
        refreshLayout?.finishRefresh()
        val map = RequestDataFactory.create(null)
        // The request carries the app's version code under androidVersion, added on top of the map
        // from RequestDataFactory.
        map.put("androidVersion", com.blankj.utilcode.util.AppUtils.getAppVersionCode())

        presenter.checkViewAttached()
        presenter.getModel()
        val requestBody = RequestBodyBuilder.build(map)
        // The result is switched between threads by the helper, and DispatchConsumer and
        // SwitchConsumer both wrap the presenter as the next and error handlers.
        val disposable = RxHelper.composeIoToMain(
            RetrofitManager.service.getQuestionHomeData(requestBody),
            "RetrofitManager.service.…chedulerUtils.ioToMain())"
        ).subscribe(DispatchConsumer(presenter), SwitchConsumer(presenter))
        // The disposable is handed to the presenter so it is released with the presenter's other
        // subscriptions rather than by this fragment.
        presenter.addSubscription(disposable)
    }

    /**
     * Branches on the response code: "0000" fills the counters and grid, "0003" runs the login
     * check, and any other code shows the server message as a toast.
     */
    override fun handleHomeResponse(response: RequestParams) {
        when (response.getCode()) {
            "0000" -> {
                // Each counter falls back to the second argument when its key is absent, then all
                // three are made visible even if the defaults were used.
                view!!.findViewById<RTextView>(R.id.rtv_pass_through_question_count).text=response.getString("gaokaoQuestionLevel","海量题库")
                view!!.findViewById<RTextView>(R.id.rtv_question_count).text=response.getString("gaokaoQuestion","10000")
                view!!.findViewById<RTextView>(R.id.rtv_real_question_count).text=response.getString("gaokaoRealQuestion","10000")
                ViewUtils.setVisible(view!!.findViewById<RTextView>(R.id.rtv_pass_through_question_count), true)
                ViewUtils.setVisible(view!!.findViewById<RTextView>(R.id.rtv_question_count), true)
                ViewUtils.setVisible(view!!.findViewById<RTextView>(R.id.rtv_real_question_count), true)
                val questionTextBookData = response.getData("questionTextBookData")
                if (questionTextBookData is Map<*, *> && questionTextBookData.isNotEmpty()) {
                    (questionTextBookData["libs"])?.takeIf { it != null }?.also { libs ->
                        presenter.getModel()
                        // Flatten the libraries: a header entry per named library followed by its books
                        val list = ArrayList<Map<String, Any>>()
                        // Example: libs [{libName "A", books [b1, b2]}, {libName "", books [b3]}]
                        // yields [header A, b1, b2, b3], because a header is added only for a
                        // non-empty name.
                        if (libs is List<*>) {
                            for (item in libs) {
                                // Each element of libs must be a map; the cast is unchecked, and
                                // books are added as they come without checking their entries.
                                val lib = item as Map<*, *>
                                val libName = MapUtils.getValue(lib, "libName", "")
                                if (libName.isNotEmpty()) {
                                    list.add(hashMapOf("libName" to libName, "libDesc" to MapUtils.getValue(lib, "libDesc", "")))
                                }
                                val books = lib["books"]
                                if (books is List<*>) {
                                    list.addAll(books as Collection<Map<String, Any>>)
                                }
                            }
                        }
                        // On the first response this creates the adapter, grid and decoration
                        // once; later responses only call setList, so the layout manager and
                        // decoration are never added twice.
                        operateAdapter.let {
                            if (it == null) {
                                operateAdapter = HomePagerQuestionUserOperateAdapter(list).also {
                                    it.setOnItemClickListener(CountryChangeListener(this))
                                }
                                view!!
                                    .findViewById<RecyclerView>(R.id.rcv_operate)
                                    .also {
                                        it.layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 6).also {
                                            it.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                                                // The grid has 6 spans: type 1 takes 3 (two per
                                                // row), types 2 and 3 take 2 (three per row), and
                                                // anything else, including header entries with no
                                                // type (default 99), fills the row.
                                                override fun getSpanSize(position: Int): Int = when (MapUtils.getValue(operateAdapter!!.data[position] as Map<*, *>?, "type", 99)) {
                                                    1 -> 3
                                                    2, 3 -> 2
                                                    else -> 6
                                                }
                                            })
                                        }
                                        // Draws a 10dp gap around items, and showFirst and
                                        // showLast set to true keep the gap before the first and
                                        // after the last item.
                                        it.addItemDecoration(
                                            GridItemDecoration(
                                                DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)
                                            ).also {
                                                it.showLast = true
                                                it.showFirst = true
                                            }
                                        )
                                        it.adapter = operateAdapter
                                    }
                            } else {
                                it.setList(list)
                            }
                        }
                        // The library section is shown only when flattening produced at least one
                        // entry; it is left unchanged when libs is missing.
                        ViewUtils.setVisible(view!!.findViewById<LinearLayout>(R.id.ll_unit_course), list.isNotEmpty())
                    }
                }
            }

            "0003"->{
                // If the fragment is no longer attached, context is null and the login check is
                // skipped.
                context?.also {
                    it.checkLogin()
                }
            }

            else -> {
                ToastUtils.showShort(response.getMsg())
            }
        }
    }

    /**
     * Sets the two titles through localize; it runs in initViews and again on each
     * ApplicationInitEvent.
     */
    fun setTitleText() {
        view!!.findViewById<RTextView>(R.id.rtv_uee_title).text = "高考日语".localize()
        view!!.findViewById<TextView>(R.id.tv_uee_grammar_test).text = "语法特训·高考日语".localize()
    }

    /**
     * Does nothing once the fragment has no context; a matched first-stage branch with a non-null
     * result (a Unit return counts) ends the method, so those two screens open without a login.
     */
    override fun onClick(v: View?) {
        (context ?: return).apply {
            when {
                v?.getId() == R.id.tv_billing_desc ->  LevelRulesActivity . launch (this)
                v?.getId() == R.id.rtv_to_study_syllabary ->  ActivityUtils.start(this,JapaneseSyllablesActivity::class.java)
                else -> null
            }?.also { return }
            // Every remaining target needs checkLogin(true) to return true; otherwise the click is
            // dropped.
            if (!checkLogin(true)) return
            when (v?.getId()) {
                // Both JLPT tiles open the same activity and differ only in the id extra, 1 or 2.
                R.id.fl_grading_N1 -> Intent(this, JLPTTypeSelectActivity::class.java).apply { putExtra("id", 1) }
                    .also { startActivity(it) }

                R.id.fl_grading_N2 -> Intent(this, JLPTTypeSelectActivity::class.java).apply { putExtra("id", 2) }
                    .also { startActivity(it) }

                // Both entries open the question bank with "6" and differ only in the last
                // argument, 0 or 1.
                R.id.rcl_uee_bec -> ExamQuestionBankActivity.launch(this, "6",0)
                R.id.rcl_uee_simulation_test -> ExamQuestionBankActivity.launch(this, "6",1)
                R.id.ll_exam_project_listen -> ActivityUtils.start(this, ListenBookListActivity::class.java)
                R.id.ll_uee_grammar_test -> {
                    var name = resources?.getString(R.string.app_name) ?: ""
                    GrammarTotalActivity.start(this,"6", "高考日语·语法".localize())
                }
                R.id.tv_uee_sakura_coin -> ActivityUtils.start(this, SakuraCoinUseDetailActivity::class.java)
                R.id.rcl_uee_individual_training -> BreakThroughLevelListActivity.start(this, "6",1)
                // This tile opens no activity; it shows the grammar popup anchored to the clicked
                // view.
                R.id.fl_grading_grammar_training-> rtext(v)
            }
        }
    }

    /**
     * The popup is built from requireContext(), not from the Context receiver, so it throws if the
     * fragment is detached at that moment.
     */
    private fun Context.rtext(view: View?){
        GrammarTrainingPopup(requireContext()).showAtBottom(view)
    }





    /**
     * Runs on the main thread through EventBus; a null event is ignored, and any other event
     * reloads the images and data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: RefreshEvent?) {
        event.takeIf { it != null }?.apply {
            requestHomeData()
        }
    }


    /**
     * Only reapplies the localized titles; no data is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ApplicationInitEvent?) {
        event?.apply {
            setTitleText()
        }
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Detaches the presenter that was attached at construction, after the base class's own
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }


    /**
     * "0003" triggers the login check, any code other than "0000" shows a toast, and "0000" leaves
     * the page unchanged.
     */
    override fun handleErrorResponse(response: RequestParams) {
        when {
            response.getCode() == "0003"-> context?.also {
                    it.checkLogin()
                }
            response.getCode() != "0000" -> ToastUtils.showShort(response.getMsg())
        }
    }
}
