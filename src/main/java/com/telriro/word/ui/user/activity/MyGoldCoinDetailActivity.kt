/*
 * Shows the user's coin balance, an explanatory text block and a two-column grid of coin packages
 * to buy. initData fires two requests through DetailPresenter and sets the balance text from
 * UserLoginStore. The response callbacks onWordAdded and onWordRemoved fill the package grid and
 * the explanation, and onWordRemoved may write a new balance back to the store and post a type 8
 * SettingEvent, which handleEvent uses to refresh the balance and the collapsed title. selectCoin
 * stores the chosen package id that the pay button later hands to OrderCashierActivity. The
 * app-bar listener and handleEvent share isTitleShown to decide whether the toolbar title carries
 * the balance.
 */
package com.telriro.word.ui.user.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.word.callback.WordAddRemoveCallback
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.telriro.commonlib.base.BaseActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.base.listener.AppBarStateChangeListener
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.pay.activity.GoldCoinExchangeListActivity
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import com.telriro.word.view.customView.CustomSeeMoreTextView
import consumer.ErrorConsumer as DetailErrorConsumer
import consumer.DetailResultConsumer
import consumer.ErrorConsumer
import app.ui.presenter2.ResultConsumer3
import event.SettingEvent
import app.dispatch2.RequestDataFactory
import app.click.CountryChangeListener as GoldCoinSellItemClickListener
import word.listeners.SeeMoreLayoutClickListener
import word.listeners.SeeMoreTextViewClickListener
import word.listeners.SeeMoreViewClickListener
import login.LoginNavigator
import marker.BindEventBus
import app.grayscale.ActivityUtils as ActivityStarter
import app.grayscale.ActivityUtils
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.RequestParams
import app.request.DetailPresenter
import request.RequestBodyBuilder
import action.DimensionUtils
import app.media.UserLoginStore
import app.click.listener.StatusBarUtils
import utils.MapUtils
import utils.ViewUtils
import java.util.Locale

/**
 * 我的学币详情界面
 */
@BindEventBus
class MyGoldCoinDetailActivity : BaseActivity(), View.OnClickListener, WordAddRemoveCallback {
    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context returns without starting anything.
            val mContext = context ?: return
            ActivityUtils.start(mContext, MyGoldCoinDetailActivity::class.java)
        }

        /**
         * Index of the package selected after every list load, and also the adapter's initial
         * highlighted position.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Created on the first list response and reused afterwards, so later responses only swap its
     * data.
     */
    var sellsAdapter: GoldCoinSellsAdapter? = null
    private var offsetChangedListener: AppBarStateChangeListener? = null
    /**
     * True while the collapsed toolbar shows the balance in its title; handleEvent reads it so a
     * balance change only rewrites a title that is visible.
     */
    private var isTitleShown = false
    /**
     * Set by selectCoin from the chosen package and passed as goldCoinId when the pay button is
     * pressed; it stays null until a package list with at least one entry arrives.
     */
    private var selectedGoldCoinId: String? = null

    val viewModel: DetailPresenter by lazy {
        DetailPresenter()
    }

    init {
        // Attaches this activity as the presenter's view during construction, before initData
        // calls checkViewAttached.
        viewModel.attachView(this)
    }

    /**
     * Handles a response carrying payChannelClose and a package list; a "0003" code defers to
     * LoginNavigator.checkLogin and any other code toasts the server message.
     */
    override fun onWordAdded(data: RequestParams) {
        when (data.getCode()) {
            "0000" -> {
                val payChannelClose = RequestBodyBuilder.getInt(data, "payChannelClose", 0)
                // When payChannelClose is 1 the whole purchase area is hidden and the list is not
                // touched, so the adapter and the selected id keep their earlier values.
                if (payChannelClose == 1) {
                    ViewUtils.setVisible(findViewById<LinearLayout>(R.id.ll_coin_sells), false)
                    ViewUtils.setVisible(findViewById<FrameLayout>(R.id.fl_pay_buy), false)
                } else {
                    val list: ArrayList<Map<String, Any>> = data.getList()
                    // An empty list still builds or updates the adapter; only the status view
                    // differs.
                    if (list.isEmpty()) {
                        statusView?.showEmpty()
                    } else {
                        statusView?.showContent()
                    }
                    // The RecyclerView is configured only once here, because adding the decoration
                    // again on every response would stack the spacing.
                    if (sellsAdapter == null) {
                        sellsAdapter = GoldCoinSellsAdapter(list).also {
                            it.setOnItemClickListener(GoldCoinSellItemClickListener(this@MyGoldCoinDetailActivity))
                            findViewById<RecyclerView>(R.id.rcv_sell_list).also { recycleView ->
                                recycleView.layoutManager = GridLayoutManager(
                                    MyApplication.getAppContext(),
                                    2
                                )
                                recycleView.addItemDecoration(
                                    GridItemDecoration(
                                        DimensionUtils.getDimensionPixelSize(
                                            R.dimen.space_dp_20
                                        )
                                    )
                                )
                                recycleView.adapter = it
                            }
                            // The pay button's visibility follows only the first list; later lists
                            // go through setList and leave it as it is.
                            ViewUtils.setVisible(findViewById<RTextView>(R.id.rtv_pay_buy), list.isNotEmpty())
                        }
                    } else {
                        sellsAdapter?.setList(list)
                    }
                    // Re-selects the first package after each load so the pay button label and
                    // selectedGoldCoinId match the new data; on an empty list selectCoin changes
                    // nothing.
                    selectCoin(DEFAULT_INDEX)
                }
            }

            "0003" -> {
                LoginNavigator.checkLogin(this)
            }

            else -> {
                ToastUtils.showShort(data.getMessage())
            }
        }
    }

    /**
     * Handles a response carrying the title, the expandable explanation and the current balance,
     * with the same "0003" and fallback handling as onWordAdded.
     */
    override fun onWordRemoved(data: RequestParams) {
        when (data.getCode()) {
            "0000" -> {
                // The second argument to opt is passed as the default title text.
                val title = data.opt("title", "如何获取学币？")
                findViewById<TextView>(R.id.tv_gold_title).text = title

                val content = data.opt("content", "")
                findViewById<CustomSeeMoreTextView>(R.id.csm_tv).apply {
                    setText(content)
                }

                val balance = data.opt("balance", 0L)
                val myBalance = (UserLoginStore.get("balance", 0L) as Number).toLong()
                // Only a changed balance is written back and announced, so an unchanged one causes
                // no extra refresh; for example, stored 100 and response 120 stores 120 and posts
                // the type 8 event that handleEvent listens for.
                if (balance == null || balance != myBalance) {
                    UserLoginStore.put("balance", balance)
                    SettingEvent(8).post()
                }
            }

            "0003" -> {
                LoginNavigator.checkLogin(this)
            }

            else -> {
                ToastUtils.showShort(data.getMessage())
            }
        }
    }

    /**
     * Runs on the main thread because it writes views. It reacts only to type 8 events, which
     * carry no balance themselves, so the value is re-read from UserLoginStore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: SettingEvent?) {
        event?.also {
            if (it.type == 8) {
                findViewById<TextView>(R.id.tv_count)?.apply {
                    text =
                        (UserLoginStore.get("balance", 0L) as Number).toLong().toString()
                }

                // tv_count is updated first so the rebuilt title reads the new value; for example,
                // 120 gives 我的学币（120）.
                if (isTitleShown) {
                    findViewById<TextView>(R.id.tv_title).text = StringBuilder("我的学币（").append(
                        findViewById<TextView>(R.id.tv_count)?.text?.toString()
                            ?: ""
                    ).append('）').toString()
                }
            }
        }
    }

    override fun onBeforeCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarDarkMode(true, this)
    }

    override fun getLayoutId() = 2131492935

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> finish()
            R.id.tv_detail -> startActivity(Intent(this, SakuraCoinUseDetailActivity::class.java))
            R.id.rtv_use -> startActivity(Intent(this, GoldCoinExchangeListActivity::class.java))
            // Opens the cashier with the package picked by selectCoin and type 5; the id is null
            // if no package list has loaded yet.
            R.id.rtv_pay_buy -> {
                OrderCashierActivity.startWithIds(
                    this,
                    goldCoinId = selectedGoldCoinId,
                    type = 5
                )
            }
        }
    }

    override fun initViews() {

    }

    /**
     * Unregisters the listener added in initListeners so the app bar no longer calls back into
     * this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        val mAppBarl = findViewById<AppBarLayout>(R.id.profile_app_bar_layout)
        offsetChangedListener?.also {
            mAppBarl?.removeOnOffsetChangedListener(it)
        }
    }

    override fun initListeners() {
        // Wires the expandable text's content view, pack-up view and expand layout to their click
        // listeners; upView must be assigned first because the second block reads it back.
        findViewById<CustomSeeMoreTextView>(R.id.csm_tv).also { seeMoreTextView ->
            seeMoreTextView.upView =
                findViewById<RTextView>(R.id.tv_pack_up)
            seeMoreTextView.contentView?.also {
                ViewUtils.setOnClick(
                    it,
                    SeeMoreTextViewClickListener(
                        seeMoreTextView
                    )
                )
            }

            seeMoreTextView.upView?.also {
                ViewUtils.setOnClick(
                    it,
                    SeeMoreViewClickListener(
                        seeMoreTextView
                    )
                )
            }

            seeMoreTextView.expandLayout?.also {
                ViewUtils.setOnClick(
                    it,
                    SeeMoreLayoutClickListener(
                        seeMoreTextView
                    )
                )
            }
        }

        // Turning off change animations keeps a rebound item from cross-fading when its selected
        // state is redrawn.
        findViewById<RecyclerView>(R.id.rcv_sell_list)?.also {
            (it.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations =
                false
        }

        findViewById<ImageView?>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView?>(R.id.tv_detail).setOnClickListener(this)
        findViewById<RTextView?>(R.id.rtv_use).setOnClickListener(this)
        findViewById<RTextView?>(R.id.rtv_pay_buy).setOnClickListener(this)

        // Puts the balance in the toolbar title only when the app bar is fully collapsed and
        // clears it in any other state; isTitleShown limits each text write to a single
        // transition.
        offsetChangedListener = object : AppBarStateChangeListener(){
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: AppBarStateChangeListener.State?,
                verticalOffset: Int
            ) {
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    if (!isTitleShown) {
                        findViewById<TextView>(R.id.tv_title).text = StringBuilder("我的学币（").append(
                            findViewById<TextView>(
                                R.id.tv_count
                            ).text
                        ).append('）').toString()
                        isTitleShown = true
                    }
                } else {
                    if (isTitleShown) {
                        findViewById<TextView>(R.id.tv_title).text = ""
                        isTitleShown = false
                    }
                }
            }

            override fun onScrolled(offset: Int, range: Int) {
            }
        }

        // The listener was assigned just above, so the non-null assertion holds.
        findViewById<AppBarLayout?>(R.id.profile_app_bar_layout).addOnOffsetChangedListener(offsetChangedListener!!)
    }


    /**
     * Both requests register their disposables with the presenter, and the second shows its
     * loading state with LoadStatus.LAYOUT. The balance text is set from the cached store right
     * away, before either response arrives.
     */
    override fun initData() {
        // 获取数据
        val params = RequestParams(null)
        RequestBodyBuilder.addCommonParams(params)
        viewModel.checkViewAttached()
        viewModel.rootView?.showLoading("加载数据...")
        val disposable = RetrofitManager.service.getGoldCoinInfo(RequestBodyBuilder.toRequestBody(params))
            .compose(SchedulerUtils.ioToMain())
            .subscribe(DetailResultConsumer(viewModel), DetailErrorConsumer(viewModel))
        viewModel.addSubscription(disposable)

        val payParams = RequestDataFactory.create(null).apply {
            put("platform", 0)
        }
        viewModel.checkViewAttached()
        viewModel.rootView?.showLoading("加载数据...", LoadStatus.LAYOUT)
        val payDisposable = RetrofitManager.service.getGoldCoinPayList(RequestBodyBuilder.toRequestBody(payParams))
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumer3(viewModel), ErrorConsumer(viewModel))
        viewModel.addSubscription(payDisposable)

        // 获取金额
        findViewById<TextView>(R.id.tv_count).setText(
            (UserLoginStore.get("balance", 0L) as Number).toLong().toString()
        )
    }

    /**
     * Binds each package map to a grid cell; selectedPosition marks which cell's root layout is
     * drawn as selected.
     */
    class GoldCoinSellsAdapter(data: MutableList<Map<String, Any>>) :
        BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(2131493121, data) {
        var selectedPosition = DEFAULT_INDEX

        override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
            // With goldCoinCount 500 the label reads 500学币; 300 is the value passed as the
            // default.
            holder.setText(
                2131297469,
                String.format(Locale.CHINESE, "%s学币", MapUtils.getValue(item, "goldCoinCount", "300"))
            )

            // The price is formatted to one decimal with a Chinese locale, so a price of 6 becomes
            // ¥ 6.0元.
            holder.setText(2131297169, String.format(Locale.CHINESE, "¥ %.1f元", MapUtils.getValue(item, "price", 3.0F)))
            // Selection is decided at bind time, so a change to selectedPosition shows only after
            // the affected items are rebound.
            holder.getView<LinearLayout>(R.id.ll_root).isSelected = selectedPosition == holder.getBindingAdapterPosition()
        }
    }

    /**
     * Looks up the package at position with getOrNull, so an out-of-range index or an empty list
     * leaves the id and the button text unchanged; with price 6.0 the button reads 支付6.0元购买.
     */
    fun selectCoin(position: Int) {
        // 列表为空时不选中任何项
        sellsAdapter?.data?.getOrNull(position)?.also { map ->
            selectedGoldCoinId =
                MapUtils.getValue(map, "goldCoinId", "")
            findViewById<RTextView?>(R.id.rtv_pay_buy).text = StringBuilder("支付").append(
                (MapUtils.getValue(
                    map,
                    "price",
                    1.0f
                ) as Number).toFloat()
            ).append("元购买").toString()
        }
    }
}
