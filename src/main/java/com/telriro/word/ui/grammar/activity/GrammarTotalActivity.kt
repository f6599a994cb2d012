/*
 * Shows the grammar review list for one lexicon and, when the response carries a price, an unlock
 * bar that opens the order cashier with type 6. start passes lexiconId and lexiconName as intent
 * extras, initViews reads them back, and requestLexiconData posts lexiconId with platform 0
 * through the presenter, which is attached at construction and detached in onDestroy. onResult
 * works out the unlock state from the qoe, qoeMsg and price fields and can show only the empty
 * state when the grammar pay channel is closed. It builds the adapter once. A PayCompleteEvent of
 * type 6 runs the request again, so the list reflects a finished purchase.
 */
package com.telriro.word.ui.grammar.activity

import android.annotation.SuppressLint
import action.DimensionUtils
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import marker.BindEventBus
import params.RequestParams
import request.RequestBodyBuilder
import app.media.PayChannelCloseCache
import app.click.CountryChangeListener
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.grammar.adapter.GrammarTotalRcvAdapter
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import consumer.ErrorConsumer
import app.ui.presenter2.ResultConsumer
import app.network.callback.ResultHandler
import event.PayCompleteEvent
import app.dispatch2.RequestDataFactory
import app.dispatch2.SchedulerUtils
import kotlinx.android.synthetic.main.activity_grammar_total.*
import app.dispatch3.IntentBuilder
import text.TextLocalizer
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import presenter.GrammarTotalPresenter
import app.exception.ErrorMapper
import utils.MapUtils
import utils.ViewUtils
import java.util.Locale

@BindEventBus
class GrammarTotalActivity : BaseWhiteStatusActivity(), ResultHandler {
    var adapter: GrammarTotalRcvAdapter? = null

    var lexiconId: String? = null
    private var lexiconName: String? = null
    var qoeMessage: String? = null

    var hideUnlock: Boolean = false
    /**
     * Must stay above the init block: Kotlin runs initializers in declaration order, and
     * attachView needs this lazy delegate.
     */
    private val presenterLazy = lazy { GrammarTotalPresenter() }
    val presenter: GrammarTotalPresenter by presenterLazy
    private var qoeLevel: Int = 1

    init {
        presenter.attachView(this)
    }

    override fun onResult(data: RequestParams) {
        val code = data.code

        if (code == "0000") {
            val list: ArrayList<Map<String, Any>> = data.list

            // hideUnlock is true here only when the response has neither qoe nor qoeMsg; for
            // example {qoe: 0} gives false, but with a price present the qoeLevel check below then
            // sets it to true.
            this.hideUnlock = data.get("qoe") == null && data.get("qoeMsg") == null
            // Without a qoe field, qoeLevel falls back to 1; a present field is cast to Int.
            qoeLevel = data.getOrDefault("qoe", 1) as Int

            val defaultString = String.format(
                Locale.CHINESE,
                MyApplication.appContext.resources.getString(R.string.unlock_qoe),
                if (lexiconId == "6") TextLocalizer.localize("高考日语") else "日语能力考级"
            )
            // The fallback fills the unlock_qoe resource with the exam name, chosen by lexiconId
            // "6" just as the unlock bar's name is.
            qoeMessage = data.getOrDefault("qoeMsg", defaultString)

            // When unlocking is not hidden and the channel-close code for key "grammer" is 1, the
            // method shows the empty state and returns before the list, adapter and unlock bar are
            // touched.
            if (!hideUnlock && PayChannelCloseCache.getChannelCloseCode(channelKey = "grammer") == 1) {
                statusView?.showEmpty()
                return
            }

            if (list.isEmpty()) {
                statusView?.showEmpty()
            } else {
                statusView?.showContent()
            }

            // Built once; a later response, such as the reload after PayCompleteEvent, only
            // replaces the list, so the item decoration is added a single time.
            if (adapter == null) {
                adapter = GrammarTotalRcvAdapter(list).apply {
                    setOnItemClickListener(CountryChangeListener(this@GrammarTotalActivity))
                }
                rcv.layoutManager = LinearLayoutManager(this@GrammarTotalActivity)
                rcv.setHasFixedSize(true)
                rcv.addItemDecoration(
                    LinearItemDecoration(
                        DimensionUtils.dpToPx(4)
                    ).apply {
                        showEdge = true
                    }
                )

                rcv.adapter = adapter!!
            } else {
                adapter?.setList(list)
            }

            // A missing price hides the bottom bar and forces hideUnlock to true, overriding the
            // value computed above.
            if (data.get("price") == null) {
                ViewUtils.setVisible(fl_bottom_view, false)
                this.hideUnlock = true
            } else {
                val price = RequestBodyBuilder.getFloat(data, "price", 1.0f)
                val nameString =
                    if (lexiconId == "6") TextLocalizer.localize("高考日语") else "日语能力考级"
                // For a price of 9.9 and a lexiconId other than "6", this reads
                // "¥9.90元解锁语法（日语能力考级）".
                rtv_unlock.text = String.format(Locale.CHINESE, "¥%.2f元解锁语法（%s）", price, nameString)
                ViewUtils.setVisible(fl_bottom_view, true)

                // A qoe of 0 also hides unlocking, even though the bar stays visible.
                if (qoeLevel == 0) {
                    this.hideUnlock = true
                }
            }
        } else if (code == "0003") {
            LoginNavigator.checkLogin(this)
        } else {
            ToastUtils.showShort( data.message)
            // Codes other than "0000" and "0003" also leave the layout loading state, passing
            // ErrorMapper.type as the code.
            toggleLoading(show = false, loadStatus = LoadStatus.LAYOUT, code = ErrorMapper.type)
        }
    }

    /**
     * Type 6 matches the type this activity passes to the cashier, so only that purchase triggers
     * a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: PayCompleteEvent?) {
        if (event?.type == 6) {
            requestLexiconData()
        }
    }

    override fun initViews() {
        if (intent != null) {
            lexiconId = intent?.getStringExtra("lexiconId")
            lexiconName = intent?.getStringExtra("lexiconName")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        statusView = layoutStatusView

        title_view.setTitle("${lexiconName}总复习")
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnablePureScrollMode(true)
        ViewUtils.setOnClick(rtv_unlock) {
            OrderCashierActivity.startWithIds(
                this@GrammarTotalActivity,
                lexiconId = lexiconId,
                type = 6
            )
        }
    }

    override fun initData() {
        requestLexiconData()
    }

    fun requestLexiconData() {
        val requestParams = RequestDataFactory.create(null)
        requestParams["lexiconId"] = lexiconId
        requestParams["platform"] = 0

        // Show the loading layout, then request the list; results go back through the presenter
        presenter.checkViewAttached()
        presenter.rootView?.showLoading(loadStatus = LoadStatus.LAYOUT)
        val requestBody = RequestBodyBuilder.toRequestBody(requestParams)
        val disposable = RetrofitManager.service.getGrammarTotal(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumer(presenter), ErrorConsumer(presenter))
        presenter.addSubscription(disposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grammar_total
    }

    companion object {
        /** The unlock offer of the locked-category dialog: the same cashier as the unlock bar. */
        fun onUnlockClick(activity: GrammarTotalActivity) = OrderCashierActivity.startWithIds(activity, lexiconId = activity.lexiconId, type = 6)

        fun start(context: Context?, lexiconId: String, lexiconName: String) {
            // A null context is ignored without starting anything.
            if (context == null) return

            context.startActivity(
                IntentBuilder.build(context, GrammarTotalActivity::class.java, "lexiconId", lexiconId).apply {
                    putExtra("lexiconName", lexiconName)
                }
            )
        }
    }
}
