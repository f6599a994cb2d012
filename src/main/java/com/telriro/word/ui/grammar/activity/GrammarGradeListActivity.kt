/*
 * Loads the grammar grade list for the logged-in user and shows it in a RecyclerView inside a
 * status layout. initData reads a token from MMKV, shows the loading layout through the presenter,
 * and subscribes the request on io-to-main schedulers with consumers built on that presenter,
 * which also keeps the disposable. onError takes the RequestParams response and branches on its
 * code: render the list, check login, or show a toast. The presenter is attached at construction
 * and detached in onDestroy.
 */
package com.telriro.word.ui.grammar.activity

import androidx.recyclerview.widget.LinearLayoutManager
import params.RequestParams
import request.RequestBodyBuilder
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.grammar.adapter.GrammarGradeRcvAdapter
import com.tencent.mmkv.MMKV
import consumer.GradeListErrorConsumer
import consumer.GradeListResultConsumer
import app.network.callback.ErrorHandler
import action.DimensionUtils
import app.dispatch2.SchedulerUtils
import kotlinx.android.synthetic.main.activity_grammar_grade_list.*
import app.callbacks.ActionRouter
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import app.presenter.WordPresenter

class GrammarGradeListActivity : BaseWhiteStatusActivity(), ErrorHandler {
    var adapter: GrammarGradeRcvAdapter? = null

    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * declaration order; with init placed first, attachView would run while presenterLazy is still
     * null.
     */
    private val presenterLazy = lazy { WordPresenter() }
    val presenter: WordPresenter by presenterLazy

    init {
        presenter.attachView(this)
    }

    override fun onError(data: RequestParams) {
        val code = data.code
        // Only this code reads a list; an empty list shows the empty state and any other shows
        // content, before the adapter is filled.
        if (code == "0000") {
            val list: ArrayList<Map<String, Any>> = data.list

            if (list.isEmpty()) {
                statusView?.showEmpty()
            } else {
                statusView?.showContent()
            }

            // The adapter, layout manager and decoration are set up on the first response only;
            // later responses only swap the list, so a repeated response never adds a second item
            // decoration.
            if (adapter == null) {
                adapter = GrammarGradeRcvAdapter(list).apply {
                    setOnItemClickListener(ActionRouter(this@GrammarGradeListActivity))
                }
                rcv.layoutManager = LinearLayoutManager(this@GrammarGradeListActivity)
                rcv.setHasFixedSize(true)
                rcv.addItemDecoration(
                    LinearItemDecoration(
                        DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_16)
                    ).apply {
                        gridMode = true
                    }
                )

                rcv.adapter = adapter!!
            } else {
                adapter?.setList(list)
            }
        } else if (code == "0003") {
            LoginNavigator.checkLogin(this)
        } else {
            ToastUtils.showShort( data.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun initViews() {

    }

    override fun initListeners() {
        statusView = layoutStatusView

        tv_title.text = "语法特训营"
        ll_root.setBackgroundColor(MyApplication.appContext.resources.getColor(R.color.pureBg))
        // Refresh and load-more are off and pure scroll mode is on, so the refresh layout only
        // gives overscroll and never reloads; the list is requested once, in initData.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnablePureScrollMode(true)
    }

    override fun initData() {
        val requestParams = RequestParams(null)
        // The token comes from the "userToken" key of the "userLoginInfoFile" MMKV instance and is
        // the only parameter of this request.
        val token: String = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        requestParams["token"] = token

        // Show the loading layout, then request the list; results go back through the presenter
        presenter.checkViewAttached()
        presenter.rootView?.showLoading(loadStatus = LoadStatus.LAYOUT)
        val requestBody = RequestBodyBuilder.toRequestBody(requestParams)
        val disposable = RetrofitManager.service.getGrammarGradeList(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(GradeListResultConsumer(presenter), GradeListErrorConsumer(presenter))
        presenter.addSubscription(disposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grammar_grade_list
    }
}
