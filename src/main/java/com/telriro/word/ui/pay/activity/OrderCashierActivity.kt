/*
 * Checkout screen that loads an order's price from the server and lets the user choose a pay
 * channel, apply a promo code and offset the price with gold coins before payment is handed to a
 * PayDialog. initViews builds payInfo from the launch extras, and initData asks AnswerPresenter
 * for the order; the StatusListener overrides then render replies carrying order fields
 * (onTabChanged) and promo-code fields (onItemSelected). payPrice from the server is the baseline:
 * updatePriceText compares each displayed price against it to derive goldUsage. On the pay button,
 * exchangeGoldCoin copies goldUsage, goldCoinUsed and payMode into payPresenter and either calls a
 * gold-exchange endpoint or submits a normal payment. PayDialog reports back through onPaySuccess,
 * setButtonEnabled and onPayFinished.
 */
package com.telriro.word.ui.pay.activity

import app.net.Hosts
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Selection
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import cashier.PromoCodeWatcher
import app.media.PayChannelCloseCache
import app.click.listener.ClickGuard
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.tencent.mmkv.MMKV
import common.AgreementClickListener
import app.dispatch2.SchedulerUtils as ObservableHelper
import app.dispatch2.RequestDataFactory
import consumer.ErrorConsumer as OrderInfoErrorConsumer
import consumer.OrderInfoSuccessConsumer
import consumer.ErrorConsumer as PromoCodeErrorConsumer
import consumer.PromoCodeSuccessConsumer
import app.callback2.StatusListener
import app.dialog3.DialogHelper
import event.BuyWordBookEvent
import event.PayCompleteEvent
import event.SettingEvent
import utils.setVisible
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import app.pay.PayInfo
import org.greenrobot.eventbus.EventBus
import params.RequestParams
import app.pay.ui.ExchangeDialog
import app.pay.ui.PayDialog
import app.pay.ui.DataAndErrorConsumer as PayDialogCallbackConsumer
import app.pay.ui.ErrorConsumer as PayDialogErrorConsumer
import app.pay.ui.OrderErrorConsumer as PayDialogEventConsumer
import app.pay.ui.PayOrderConsumer as PayDialogReplyConsumer
import app.pay.ui.PaymentResultConsumer as PayDialogResponseConsumer
import app.pay.ui.DataConsumer as PayDialogSuccessConsumer
import app.presenter2.AnswerPresenter
import scheduler.applySchedulers
import utils.setTextColorRes
import request.RequestBodyBuilder
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * 订单下单界面
 */
class OrderCashierActivity : BaseWhiteStatusActivity(),
    View.OnClickListener, PayDialog.PayCallback, StatusListener {

    /**
     * Per-id cache that findViewCached fills. Only non-null results are stored, so an id with no
     * matching view is looked up again on every call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId() = 2131492943

    /**
     * The lazy delegate builds the dialog on first access, using payInfo and orderType as they are
     * at that moment. It must not be touched before initViews assigns payInfo, because reading an
     * unassigned lateinit throws, and later changes to orderType do not reach the dialog.
     */
    val payPresenter by lazy { PayDialog(this, payInfo, orderType, this) }
    val viewModel by lazy { AnswerPresenter() }

    /**
     * Runs during construction, before onCreate, so the presenter is attached from the start.
     * Kotlin runs initializers in declaration order, so this block has to stay below the viewModel
     * delegate; above it, the delegate would still be null.
     */
    init {
        viewModel.attachView(this)
    }

    /**
     * Assigned only inside the intent?.let block in initViews.
     */
    lateinit var payInfo: PayInfo
    /**
     * Order-type codes branched on in this class: 0 vip, 1 course, 2 word book, 3 questionBank, 4
     * (exchanged with bookId), 5 gold coin, 6 grammer, 7 tongue.
     */
    var orderType = 0
    /**
     * Channel code sent as payPresenter.payType. Each channel row sets its own value ("0", "1" or
     * "2"), and initListeners starts it at "0" to match the row it preselects.
     */
    var payMode: String? = null
    /**
     * The three channel rows in a fixed order. selectPayLayout marks exactly one of them as
     * selected.
     */
    var payLayouts: Array<LinearLayout>? = null

    //金币支付模式
    var goldUsage = GoldUsage.NO_USE_GOLD

    /**
     * Server price before any gold offset. updatePriceText tests every displayed price against it,
     * and the gold dialog subtracts from it.
     */
    var payPrice = 0f // 原始支付金额
    var goldCoinBalance = 0
    /**
     * Coins per unit of price. It defaults to 100 when the reply lacks the field, and a value of 0
     * makes the gold dialog callback ignore selections.
     */
    var goldCoinConvertRatio = 100
    /**
     * Coin count last chosen in the gold dialog, forwarded as payPresenter.goldCoinCount.
     */
    var goldCoinUsed = 0
    /**
     * Built on the first tap of the gold row and reused after that.
     */
    var goldPopup: ExchangeDialog? = null

    /**
     * Derived only by updatePriceText. USE_ALL_GOLD adds a confirmation step and routes payment
     * through the exchange endpoints instead of submitPayment.
     */
    enum class GoldUsage {
        NO_USE_GOLD,
        USE_PART_GOLD,
        USE_ALL_GOLD
    }

    /**
     * Every id extra is optional. startWithIds and startForLexicon put an extra only when its
     * value is non-null, so an absent id reads as null here.
     */
    override fun initViews() {
        intent?.let {
            val vipRightsId = it.getStringExtra("vipId")
            val coursePayId = it.getStringExtra("courseId")
            val wordBookId = it.getStringExtra("bookId")
            val goldCoinId = it.getStringExtra("goldCoinId")
            val lexiconId = it.getStringExtra("lexiconId")
            orderType = it.getIntExtra("type", 0)
            payInfo = PayInfo(
                vipRightsId,
                coursePayId,
                wordBookId,
                goldCoinId,
                lexiconId,
                orderType
            )
        }
        // Type 7 orders are allowed through with no id at all, which matches the tongue exchange
        // branch sending no id parameter.
        val isFunctionBook = payInfo.type == 7

        // 统一的错误处理和提示
        if (!isFunctionBook && payInfo.vipId.isNullOrEmpty()
            && payInfo.courseId.isNullOrEmpty()
            && payInfo.bookId.isNullOrEmpty()
            && payInfo.goldCoinId.isNullOrEmpty()
            && payInfo.lexiconId.isNullOrEmpty()
        ) {
            ToastUtils.showShort("打开异常，请重新进入或联系客服!")
            // finish only schedules the close and this method still returns normally, so payInfo
            // stays assigned for anything that runs after it.
            finish()
        }
    }

    /**
     * 处理支付成功逻辑，如VIP、课程、单词本等，发送支付完成事件后关闭页面
     */
    override fun onPaySuccess() {
        // PayCompleteEvent is posted and autoLogin is called for every order type before the
        // per-type handling.
        com.blankj.utilcode.util.LogUtils.d("paySuccess:$orderType")
        PayCompleteEvent(orderType).post()

        MyApplication.getInstance().autoLogin()
        // Only types 0, 1, 2 and 5 get extra handling. All other types just get the common event
        // and the finish below.
        when (orderType) {
            // VIP 类型支付
            0 -> EventBus.getDefault().post(SettingEvent(6))

            //课程类型
            1 -> {
                val coursePayId = payInfo.courseId
                val startIntent = Intent(this, PaySuccessActivity::class.java)
                startIntent.putExtra("courseId", coursePayId)
                startIntent.putExtra("buyType", 1)
                startActivity(startIntent)
            }
            //单词本
            2 -> {
                val id = payInfo.bookId
                if (!id.isNullOrEmpty()) {
                    // The !! cannot fail here because the non-empty check above reads the same
                    // property.
                    BuyWordBookEvent(payInfo.bookId!!).post()
                }
            }

            //学币兑换
            5 -> {
                // For type 5 this is a second autoLogin call, on top of the one before the when.
                MyApplication.getInstance().autoLogin()
            }
        }
        // Runs after every branch, including after PaySuccessActivity has been started for
        // courses.
        finish()
    }

    override fun initListeners() {
        val rightView = TextView(this)
        rightView.text = "服务协议"
        rightView.textSize = 16f
        // Color is given as a raw resource id value.
        rightView.setTextColorRes(2131099688)
        findViewCached<TitleBackView>(R.id.title_view).addRightView(rightView, AgreementClickListener(this))
        // The array order has to match the channel rows that selectPayLayout walks; the !! fails
        // fast if the layout lacks one of them.
        payLayouts = arrayOf<LinearLayout>(
            findViewCached<LinearLayout?>(R.id.ll_wechat_pay)!!,
            findViewCached<LinearLayout?>(R.id.ll_ali_pay)!!,
            findViewCached<LinearLayout?>(R.id.ll_huawei_pay)!!
        )
        // The third row stays in payLayouts but is hidden, so only the first two can be tapped.
        findViewCached<LinearLayout>(R.id.ll_huawei_pay).visibility = View.GONE
        findViewCached<LinearLayout>(R.id.ll_other_pay).setVisible(true)
        // The preselected row and payMode "0" set just below must agree; otherwise the highlighted
        // channel and the submitted one would differ.
        findViewCached<LinearLayout>(R.id.ll_wechat_pay).isSelected = true
        payMode = "0"
        findViewCached<TextView>(R.id.tv_pay_btn).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll_ali_pay).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll_wechat_pay).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll_huawei_pay).setOnClickListener(this)
        findViewCached<RTextView>(R.id.rtv_confirm).setOnClickListener(this)
        findViewCached<RTextView>(R.id.rtv_promo_code_pass).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll_gold_price).setOnClickListener(this)
        findViewCached<EditText>(R.id.edt_promo_code).addTextChangedListener(PromoCodeWatcher(this))
    }

    /**
     * On a touch-down outside the focused EditText, the keyboard is hidden. The bounds test is
     * strict, so for a field at left 40 with width 300 (right 340), a touch at rawX 340 counts as
     * outside.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is EditText) {
                val outLocation = IntArray(2)
                view.getLocationOnScreen(outLocation)
                val left = outLocation[0]
                val top = outLocation[1]
                val bottom = top + view.getHeight()
                val right = left + view.getWidth()
                if (!(ev.rawX > left && ev.rawX < right && ev.rawY > top && ev.rawY < bottom)) {
                    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the tap.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Builds the order-info request from the saved login token (read from the MMKV store) and
     * payInfo's ids, shows a loading message, and runs the call from IO to the main thread.
     */
    override fun initData() {
        val params = RequestParams(null)
        params.put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
        payInfo.fillParams(params)
        val presenter = viewModel
        presenter.checkViewAttached()
        presenter.view?.showLoading("加载订单信息...")
        val disposable = ObservableHelper.ioToMain(
            RetrofitManager.service.getOrderInfo(RequestBodyBuilder.build(params)),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        ).subscribe(OrderInfoSuccessConsumer(presenter), OrderInfoErrorConsumer(presenter))
        // The disposable is handed to the presenter instead of being kept here.
        presenter.addSubscription(disposable)
    }

    /**
     * Code "0000" renders the order, "0003" hands off to the login check, and any other code shows
     * the message and closes the screen.
     */
    override fun onTabChanged(data: RequestParams) {
        when (data.code()) {
            "0000" -> {
                val closeMap = data.get("payChannelClose")
                var shouldReturn = false
                if (closeMap is Map<*, *>) {
                    // Maps the order type to the key used in the payChannelClose map. Types 2 and
                    // 4 both fall to "book".
                    val type = when (orderType) {
                        0 -> "vip"
                        1 -> "course"
                        3 -> "questionBank"
                        5 -> "goldCoin"
                        6 -> "grammer"
                        7 -> "tongue"
                        else -> "book"
                    }
                    val channelCloseCode =
                        PayChannelCloseCache.getChannelCloseCode(closeMap, type)
                    // Code 1 means the channel for this product is closed. The dialog's button
                    // closes the screen, and shouldReturn stops the fields below from being filled
                    // behind the dialog.
                    if (channelCloseCode == 1) {
                        shouldReturn = true
                        DialogHelper.showSingleToast(
                            supportFragmentManager, "payChannelCloseDialog",
                            "温馨提示", "当前产品已下架，支付关闭，感谢您的支持!",
                            "我知道了", false
                        ) { finish() }
                    }
                }
                if (shouldReturn) return
                findViewCached<TextView>(R.id.tv_goods_name).text =
                    data.get("orderName", "")
                // Defaults to 1 month when the reply has no months field.
                findViewCached<TextView>(R.id.tv_goods_desc).text =
                    java.lang.String.format(
                        Locale.CHINESE, "有效期：%d个月",
                        data.get("months", 1)
                    )
                payPrice = RequestBodyBuilder.getFloat(data, "payPrice", 0.0f)
                // With the server price passed as-is, this normally sets goldUsage to NO_USE_GOLD.
                // A payPrice of 0 matches the zero test first, though, and sets USE_ALL_GOLD.
                updatePriceText(payPrice)
                val discountPrice = data.get("discountPrice", 0.0f)
                findViewCached<TextView>(R.id.tv_order_price).text =
                    "¥%.2f元".format(Locale.CHINA, data.get("orderPrice", 0.0f))
                findViewCached<TextView>(R.id.tv_favorable_price).text =
                    "-%.2f元".format(Locale.CHINA, discountPrice)
                val iconPath = RequestBodyBuilder.getString(data, "iconPath", "")

                goldCoinBalance = RequestBodyBuilder.getInt(data, "goldCoinBalance", 0)
                goldCoinConvertRatio = RequestBodyBuilder.getInt(data, "goldCoinConvertRatio", 100)
                // This local shadows the payMode field and only controls the gold row. That row is
                // hidden when the value is 0 or the order itself buys gold coins (type 5).
                val payMode = RequestBodyBuilder.getInt(data, "payModel", 2)
                findViewCached<LinearLayout>(R.id.ll_gold_price)
                    .setVisible(payMode != 0 && orderType != 5)

                // An empty path hides the icon. Otherwise the path is appended to Hosts.MEDIA and
                // loaded with Glide.
                if (iconPath.isEmpty()) {
                    findViewCached<ImageView>(R.id.iv_icon).setVisible(false)
                } else {
                    findViewCached<ImageView>(R.id.iv_icon).setVisible(true)
                    val iconUrl = "${Hosts.MEDIA}$iconPath"
                    val iconView = findViewCached<ImageView?>(R.id.iv_icon)
                    if (iconView != null) {
                        Glide.with(this).load(iconUrl).into(iconView)
                    }
                }
                // The goods list and pay section become visible only after a successful load.
                findViewCached<LinearLayout>(R.id.ll_goods_list).setVisible(true)
                findViewCached<LinearLayout>(R.id.ll_normal_pay).setVisible(true)
            }

            "0003" -> {
                LoginNavigator.checkLogin(this)
            }

            else -> {
                Toast.makeText(this, data.message(), Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_pay_btn -> {
                //点击item后立即更新时间
                val currentTimeMillis = System.currentTimeMillis()
                // 800 ms debounce on a timestamp shared with checkAndContinue. The stamp is
                // updated even when a tap is rejected, so taps at 0, 500 and 1000 ms run only the
                // first: 500 and 1000 are each less than 800 ms after the previous tap.
                val enabled = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTimeMillis
                if (!enabled) return
                // Full gold offset needs a confirmation dialog whose confirm callback pays.
                // Partial or no gold pays at once.
                when (goldUsage) {
                    GoldUsage.USE_ALL_GOLD -> DialogHelper.showDoubleToastWithCallbacks(
                        supportFragmentManager,
                        "goldCoinConvert",
                        "温馨提示",
                        "确定使用学币进行全额抵扣支付金额？" + "购买成功将扣除对应数量的学币。",
                        "取消", "确定",
                        true,
                        null
                    ) { exchangeGoldCoin() }

                    else -> exchangeGoldCoin()
                }
            }

            // Unlocks the promo field, opens the keyboard, puts the cursor after existing text,
            // and recomputes whether the confirm button shows.
            R.id.rtv_promo_code_pass -> {
                findViewCached<EditText>(R.id.edt_promo_code).visibility = View.VISIBLE
                findViewCached<EditText>(R.id.edt_promo_code).isEnabled = true
                findViewCached<RTextView>(R.id.rtv_promo_code_pass).visibility = View.GONE
                com.blankj.utilcode.util.KeyboardUtils.showSoftInput(findViewCached<EditText>(R.id.edt_promo_code))
                findViewCached<EditText>(R.id.edt_promo_code).requestFocus()
                val promoCodeEdit = findViewCached<EditText?>(R.id.edt_promo_code)
                if (promoCodeEdit != null) {
                    val editable = promoCodeEdit.text
                    Selection.setSelection(editable, editable.toString().length)
                }
                updateConfirmButton()
            }

            R.id.rtv_confirm -> checkAndContinue()
            R.id.ll_ali_pay -> {
                payMode = "1"
                selectPayLayout(v as LinearLayout)
            }

            R.id.ll_wechat_pay -> {
                payMode = "0"
                selectPayLayout(v as LinearLayout)
            }

            R.id.ll_huawei_pay -> {
                payMode = "2"
                selectPayLayout(v as LinearLayout)
            }

            // Gold-coin orders cannot be paid with gold coins, so the tap is ignored.
            R.id.ll_gold_price -> {
                // 如果是学币购买，则不处理
                if (orderType == 5) return
                if (goldPopup == null) {
                    // Price, balance and ratio are captured when the dialog is first built. Later
                    // changes to these fields do not reach an existing dialog.
                    goldPopup = ExchangeDialog(
                        this,
                        payPrice,
                        goldCoinBalance,
                        goldCoinConvertRatio,
                        object : ExchangeDialog.SelectionListener {
                            override fun onSelected(
                                isSelected: Boolean,
                                coinCount: Int
                            ) {
                                // Guards the division below against a zero ratio.
                                if (goldCoinConvertRatio == 0) return
                                goldCoinUsed = coinCount
                                // Integer division. With payPrice 30.0 and ratio 100, 1000 coins
                                // give discount 10, shown as 20.00 (USE_PART_GOLD). 3000 coins
                                // give 30, which equals payPrice.toInt(), so 0 is shown
                                // (USE_ALL_GOLD).
                                val discount = coinCount / goldCoinConvertRatio
                                // 根据选择状态更新支付价格
                                if (isSelected) {
                                    if (discount == payPrice.toInt()) {
                                        updatePriceText(0f)
                                    } else {
                                        updatePriceText(payPrice - discount)
                                    }
                                } else {
                                    // 恢复原始价格
                                    updatePriceText(payPrice)
                                }
                                // 更新学币抵扣金额
                                findViewCached<TextView>(R.id.tv_gold_price).text =
                                    "-%.2f元".format(Locale.CHINA, discount.toFloat())
                            }
                        })
                }
                // An open dialog is dismissed first so it is shown again anchored at the gold row.
                if (goldPopup?.isShowing == true) {
                    goldPopup?.dismiss()
                }
                goldPopup?.showAtCenter(findViewCached<LinearLayout>(R.id.ll_gold_price))
            }
        }
    }

    /**
     * 设置学币抵扣参数并支付：全额抵扣时按订单类型调用兑换接口，否则走普通支付
     */
    fun exchangeGoldCoin() {
        // payPresenter reads these values when it pays, so they are copied from the screen state
        // on every attempt. Clearing currentOrder makes each attempt start without a previous
        // order.
        payPresenter.goldMode = goldUsage
        payPresenter.goldCoinCount = goldCoinUsed
        payPresenter.payType = payMode ?: "0"
        payPresenter.currentOrder = null
        payPresenter.isPaying = true
        // In full-gold mode no channel payment happens. Loading is shown, the pay button is
        // disabled, and an exchange endpoint is chosen by order type, with the first matching
        // branch winning. If no branch matches, for example a type 0 order with an empty vipId, no
        // request is made here.
        if (payPresenter.goldMode == GoldUsage.USE_ALL_GOLD) {
            // 显示加载提示并禁用支付按钮
            payPresenter.toggleLoading(true, "兑换中...")
            payPresenter.callback?.setButtonEnabled(false)

            // 构建请求参数
            val params = RequestDataFactory.create(null)

            // 根据订单类型处理不同的兑换逻辑
            when {
                // vip订单处理
                payPresenter.orderType == 0 && !payPresenter.payInfo.vipId.isNullOrEmpty() -> {
                    params.put("vipId", payPresenter.payInfo.vipId)
                    applySchedulers(
                        RetrofitManager.service.goldExchangeVip(
                            RequestBodyBuilder.build(params)
                        )
                    ).subscribe(
                        PayDialogSuccessConsumer(payPresenter, 0),
                        PayDialogErrorConsumer(payPresenter, 0)
                    )
                }
                // tongue 订单处理
                payPresenter.orderType == 7 -> {
                    // The tongue exchange sends no id, only the empty factory params.
                    applySchedulers(
                        RetrofitManager.service.goldExchangeTongue(
                            RequestBodyBuilder.build(params)
                        )
                    ).subscribe(
                        PayDialogSuccessConsumer(payPresenter, 1),
                        PayDialogCallbackConsumer(payPresenter, 1)
                    )

                }
                // Type 4 sends bookId without the empty check used for type 2.
                payPresenter.orderType == 4 -> {
                    params.put("bookId", payPresenter.payInfo.bookId)
                    applySchedulers(
                        RetrofitManager.service.goldExchangeBook(
                            RequestBodyBuilder.build(params)
                        )
                    ).subscribe(
                        PayDialogResponseConsumer(payPresenter, 1),
                        PayDialogReplyConsumer(payPresenter, 2)
                    )

                }

                // 单词本订单处理
                payPresenter.orderType == 2 && !payPresenter.payInfo.bookId.isNullOrEmpty() -> {
                    params.put("bookId", payPresenter.payInfo.bookId)
                    applySchedulers(
                        RetrofitManager.service.goldExchangeWordBook(
                            RequestBodyBuilder.build(
                                params
                            )
                        )
                    ).subscribe(
                        PayDialogEventConsumer(payPresenter, 2),
                        PayDialogErrorConsumer(payPresenter, 1)
                    )

                }
                // grammer 订单处理
                payPresenter.orderType == 6 && !payPresenter.payInfo.lexiconId.isNullOrEmpty() -> {
                    params.put("lexiconId", payPresenter.payInfo.lexiconId)
                    applySchedulers(
                        RetrofitManager.service.goldExchangeGrammar(
                            RequestBodyBuilder.build(
                                params
                            )
                        )
                    ).subscribe(
                        PayDialogSuccessConsumer(payPresenter, 2),
                        PayDialogCallbackConsumer(payPresenter, 2)
                    )

                }
                // 课程订单处理
                payPresenter.orderType == 1 && !payPresenter.payInfo.courseId.isNullOrEmpty() -> {
                    params.put("courseId", payPresenter.payInfo.courseId)
                    applySchedulers(
                        RetrofitManager.service.goldExchangeCourse(
                            RequestBodyBuilder.build(params)
                        )
                    ).subscribe(
                        PayDialogCallbackConsumer(payPresenter, 0),
                        PayDialogResponseConsumer(payPresenter, 0)
                    )

                }
                // questionBank 订单处理
                payPresenter.orderType == 3 && !payPresenter.payInfo.lexiconId.isNullOrEmpty() -> {
                    params.put("lexiconId", payPresenter.payInfo.lexiconId)
                    applySchedulers(
                        RetrofitManager.service.goldExchangeQuestionBank(
                            RequestBodyBuilder.build(params)
                        )
                    ).subscribe(
                        PayDialogReplyConsumer(payPresenter, 1),
                        PayDialogEventConsumer(payPresenter, 1)
                    )

                }
            }
        } else {
            // Partial and no-gold payments both go through the dialog's normal submission, with
            // goldMode and goldCoinCount already set above.
            payPresenter.submitPayment()
        }
    }

    /**
     * Handles the promo-code reply. Whatever the outcome, the field is locked and its trimmed text
     * is shown on the pass label; tapping that label unlocks the field again.
     */
    override fun onItemSelected(data: RequestParams) {
        //隐藏确认按钮
        findViewCached<RTextView>(R.id.rtv_confirm).setVisible(false)
        findViewCached<EditText>(R.id.edt_promo_code).visibility = View.INVISIBLE
        findViewCached<EditText>(R.id.edt_promo_code).isEnabled = false
        findViewCached<RTextView>(R.id.rtv_promo_code_pass).visibility = View.VISIBLE
        findViewCached<RTextView>(R.id.rtv_promo_code_pass).text =
            findViewCached<EditText>(R.id.edt_promo_code).text.toString().trim()
        when (data.code()) {
            "0000" -> {
                findViewCached<RTextView>(R.id.rtv_confirm).setVisible(false)
                // The code is stored on payPresenter only after a successful check, so a rejected
                // code is never submitted with the payment.
                payPresenter.promotionCode = findViewCached<EditText>(R.id.edt_promo_code).text
                    .toString().trim()
                findViewCached<RTextView>(R.id.rtv_promo_code_pass).setIconDrawable(
                    ContextCompat.getDrawable(com.blankj.utilcode.util.Utils.getApp(), 2131558618)
                )
                findViewCached<RTextView>(R.id.rtv_promo_code_pass).setTextColorRes(2131099692)
                // The discounted price is written straight to the view, not through
                // updatePriceText, so goldUsage keeps its previous value.
                findViewCached<TextView>(R.id.tv_price).text =
                    "¥%.2f".format(Locale.CHINA, data.get("payPrice", 0.0f))
                findViewCached<TextView>(R.id.tv_promo_code_price).text =
                    "-%.2f元".format(Locale.CHINA, data.get("promotionCodeDiscount", 0.0f))
            }

            "0003" -> LoginNavigator.checkLogin(this)
            else -> {
                ToastUtils.showShort(data.message())
                // A failed check clears the success icon and switches the label color.
                findViewCached<RTextView>(R.id.rtv_promo_code_pass).setIconDrawable(null)
                findViewCached<RTextView>(R.id.rtv_promo_code_pass).setTextColorRes(2131099958)
            }
        }
    }

    override fun setButtonEnabled(enabled: Boolean) {
        // Called back by PayDialog; exchangeGoldCoin also calls it through payPresenter.callback
        // to disable the button during an exchange.
        findViewCached<TextView>(R.id.tv_pay_btn).isEnabled = enabled
    }

    override fun onPayFinished() {
        //恢复状态
        findViewCached<TextView>(R.id.tv_pay_btn).isEnabled = true
    }

    /**
     * Reading payPresenter here creates the dialog if the pay button was never used. Unregistering
     * it from EventBus only when registered avoids an error on a second unregister.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(payPresenter)) {
            EventBus.getDefault().unregister(payPresenter)
        }
        viewModel.detachView()
        if (payPresenter.isShowing) {
            payPresenter.dismiss()
        }
    }

    /**
     * 校验优惠码：隐藏键盘并提交优惠码校验请求
     */
    private fun checkAndContinue() {
        // Shares the 800 ms debounce and its timestamp with the pay button.
        val currentTimeMillis = System.currentTimeMillis()
        val enabled = currentTimeMillis - ClickGuard.lastClickTime >= 800L
        ClickGuard.lastClickTime = currentTimeMillis
        if (!enabled) return
        // The keyboard is hidden through whichever view holds focus. With no focused view there is
        // no window token to use, so the step is skipped.
        val focusView = currentFocus
        if (focusView != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(focusView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        val presenter = viewModel
        val params = RequestParams(null)
        // The code is trimmed exactly as updateConfirmButton and onItemSelected trim it, so all
        // three see the same text.
        params.put("promotionCode", findViewCached<EditText>(R.id.edt_promo_code).text.toString().trim())
        params.put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
        payInfo.fillParams(params)
        presenter.checkViewAttached()
        // 显示加载动画
        presenter.view?.showLoading("检查中...")
        val disposable = ObservableHelper.ioToMain(
            RetrofitManager.service.checkPromotionCode(RequestBodyBuilder.build(params)),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        ).subscribe(PromoCodeSuccessConsumer(presenter), PromoCodeErrorConsumer(presenter))
        presenter.addSubscription(disposable)
    }

    fun updateConfirmButton() {
        // Confirm shows only for at least 7 characters after trimming. "ABC1234" shows it, while "
        // ABC123 " trims to 6 and hides it.
        val promoCode = findViewCached<EditText>(R.id.edt_promo_code).text.toString().trim()
        findViewCached<RTextView>(R.id.rtv_confirm).setVisible(promoCode.length >= 7)
    }

    fun selectPayLayout(layout: LinearLayout) {
        // Compares each row with the passed layout, so exactly one row ends up selected when the
        // layout is in the array, and none when it is not.
        payLayouts?.forEach { it.isSelected = (layout == it) }
    }

    fun updatePriceText(price: Float) {
        // 根据是否使用金币支付更新使用状态
        goldUsage = when {
            // Zero is tested first, so a free price always means USE_ALL_GOLD. With payPrice 30, a
            // price of 20 gives USE_PART_GOLD, and 30 or anything above it gives NO_USE_GOLD.
            price == 0f -> GoldUsage.USE_ALL_GOLD
            price < payPrice -> GoldUsage.USE_PART_GOLD
            else -> GoldUsage.NO_USE_GOLD
        }
        // 更新价格显示
        findViewCached<TextView>(R.id.tv_price).text =
            "¥%.2f元".format(Locale.CHINA, price)
    }

    /**
     * 按ID查找控件并缓存
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewCached(id: Int): T {
        // A cache hit skips findViewById. The cast to T is unchecked, so T must match the view's
        // real class or the caller fails when it uses the result.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    companion object {
        /**
         * Launches the cashier with any mix of ids. A null context does nothing, and only non-null
         * ids become extras.
         */
        @JvmStatic
        fun startWithIds(
            context: Context?,
            vipRightsId: String? = null,
            coursePayId: String? = null,
            wordBookId: String? = null,
            lexiconId: String? = null,
            goldCoinId: String? = null,
            type: Int = 0
        ) {
            if (context == null) {
                return
            }
            var hasVipActivity = false
            // Only vip launches look for a cashier already in the back stack and finish it without
            // animation (0, 0), so a single vip cashier remains.
            if (!vipRightsId.isNullOrEmpty()) {
                hasVipActivity =
                    com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(OrderCashierActivity::class.java)
                if (hasVipActivity) {
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(OrderCashierActivity::class.java, 0, 0)
                }
            }
            val startIntent = Intent(context, OrderCashierActivity::class.java)
            val isFormActivity = context is Activity
            // A context that is not an Activity has no task to join, so the new activity gets its
            // own task.
            if (!isFormActivity) {
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            vipRightsId?.let { startIntent.putExtra("vipId", it) }
            coursePayId?.let { startIntent.putExtra("courseId", it) }
            wordBookId?.let { startIntent.putExtra("bookId", it) }
            lexiconId?.let { startIntent.putExtra("lexiconId", it) }
            goldCoinId?.let { startIntent.putExtra("goldCoinId", it) }
            startIntent.putExtra("type", type)
            context.startActivity(startIntent)
            // When an older cashier was closed and the caller is an Activity, the caller closes as
            // well.
            if (hasVipActivity && isFormActivity) {
                (context as Activity).finish()
            }
        }

        /**
         * 启动 OrderCashierActivity，传递vip、课程、单词本ID及订单类型
         */
        fun start(
            context: Context?,
            vipRightsId: String? = null,
            coursePayId: String? = null,
            wordBookId: String? = null,
            type: Int = 0
        ) {
            // Forwards without lexicon or gold-coin ids. type is named because the two skipped
            // parameters lie between it and wordBookId.
            startWithIds(
                context,
                vipRightsId,
                coursePayId,
                wordBookId,
                type = type
            )
        }

        /**
         * 启动 OrderCashierActivity，只传递词库ID和订单类型
         * @param context Context 调用此方法的 Activity 或 Fragment 的 Context
         * @param lexiconId String? 词库的 ID，可空
         * @param type Int 订单类型
         */
        fun startForLexicon(context: Context?, lexiconId: String?, type: Int) {
            // Unlike startWithIds, this neither finishes an existing cashier nor adds
            // FLAG_ACTIVITY_NEW_TASK for a non-Activity context.
            if (context == null) {
                return
            }
            val startIntent = Intent(context, OrderCashierActivity::class.java)
            lexiconId?.let { startIntent.putExtra("lexiconId", it) }
            startIntent.putExtra("type", type)
            context.startActivity(startIntent)
        }
    }


}
