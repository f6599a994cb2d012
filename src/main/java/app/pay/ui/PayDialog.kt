/*
 * A payment popup lets the user pick a pay layout and then submits an order carrying the chosen
 * pay type, the stored token, the order fields, an optional promotion code and a gold coin count.
 * Results come back on three paths: Alipay results as payHandler messages, WeChat responses as
 * EventBus events, and order results through onPurchaseResult or onPurchaseError. Each path
 * reports to the optional PayCallback by re-enabling the caller's button and signalling success or
 * finish. toggleLoading keeps a single shared loading fragment, and bindView and onClick keep
 * payType in step with the selected layout.
 */
package app.pay.ui

import alipay.AlipayResult
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.net.ApiServices
import app.pay.PayInfo
import scheduler.applySchedulers
import app.ui.income.MmkvLoader
import app.ui.list.BasePopupWindow
import app.ui.list.PopupDismissDispatcher
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.dialog.LoadingNormalDialogFragment
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import event.SettingEvent
import event.WXPayResultEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.RequestParams
import request.RequestBodyBuilder
import com.blankj.utilcode.util.ScreenUtils
import utils.ViewUtils
import wechat.WechatPayEvent

class PayDialog(
    val activity: FragmentActivity,
    val payInfo: app.pay.PayInfo,
    val orderType: Int,
    var callback: PayCallback?,
) : app.ui.list.BasePopupWindow(activity), View.OnClickListener {

    /**
     * Implemented by the host: setButtonEnabled(false) is called when a payment starts, and true
     * is called whenever it can be retried.
     */
    interface PayCallback {
        fun onPaySuccess()

        fun setButtonEnabled(enabled: Boolean)

        fun onPayFinished()
    }

    /**
     * Added to the order only when it is neither null nor empty.
     */
    var promotionCode: String? = null

    private var payButton: RTextView? = null

    private var firstPayLayout: LinearLayout? = null
    private var secondPayLayout: LinearLayout? = null
    private var thirdPayLayout: LinearLayout? = null
    /**
     * Holds "0", "1" or "2" to match the first, second or third layout; null or empty makes
     * submitPayment stop with a toast.
     */
    var payType: String? = null
    private var payLayouts: Array<LinearLayout>? = null

    /**
     * Created on the first show and reused afterwards, so later calls can find and update it.
     */
    private var loadingDialog: LoadingNormalDialogFragment? = null


    /**
     * If the dialog is already showing, the only effect is that a non-empty text replaces its
     * message. touchOutside takes effect only when the fragment is first created, so
     * toggleLoading(true, touchOutside = true) followed later by toggleLoading(true, touchOutside
     * = false) still uses the first setting.
     */
    fun toggleLoading(show: Boolean, loadingText: String? = null, touchOutside: Boolean = false) {
        if (show) {
            val dialogShown = loadingDialog?.dialog?.isShowing == true
            if (dialogShown) {
                if (loadingText.isNullOrEmpty()) {
                    return
                }
                loadingDialog?.setMessage(loadingText)
                return
            }
            if (loadingDialog == null) {
                loadingDialog = LoadingNormalDialogFragment(touchOutside)
            }
            loadingDialog?.show(activity.supportFragmentManager, "PayActivity")
            if (loadingText != null) {
                loadingDialog?.setMessage(loadingText)
            }
        } else {
            val isLoading = loadingDialog?.dialog?.isShowing == true
            if (isLoading) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * messages are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    val payHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0x001 -> {
                    // Unchecked cast: the sender must put a Map of result fields in msg.obj for
                    // this message code.
                    val payResult = AlipayResult(msg.obj as Map<String?, String?>)
                    LogUtils.d("payResult：$payResult")

                    // Throws if the parsed result has no status.
                    val resultStatus = payResult.resultStatus!!

                    when {
                        TextUtils.equals(resultStatus, "9000") -> {
                            ToastUtils.showShort("支付成功")
                            if (!isPaid) {
                                EventBus.getDefault().post(SettingEvent(6))
                            }
                            callback?.onPaySuccess()
                            dismiss()
                        }

                        // Only shows a toast: the popup stays open and onPayFinished is not
                        // called, though the button is re-enabled below.
                        TextUtils.equals(resultStatus, "8000") -> ToastUtils.showShort("支付结果确认中")
                        else -> {
                            ToastUtils.showShort("支付失败")
                            callback?.setButtonEnabled(true)
                            LogUtils.a(payResult.memo)
                            callback?.onPayFinished()
                        }
                    }
                    // This runs after every status branch, including the success branch.
                    callback?.setButtonEnabled(true)
                }

                0x002 -> {
                    // The sender must put a Boolean in msg.obj; when it is false, nothing happens.
                    val isInstallAlipay = msg.obj as Boolean
                    if (isInstallAlipay) {
                        ToastUtils.showShort("请确认您的支付宝是否正确安装")
                        callback?.setButtonEnabled(true)
                        callback?.onPayFinished()
                    }
                }
            }
        }
    }

    var goldCoinCount = 0
    var goldMode = OrderCashierActivity.GoldUsage.NO_USE_GOLD

    private var isPaid = false
    var isPaying = false
    var currentOrder: RequestParams? = null

    /**
     * This block sits after every property initializer above it, so values that init() assigns to
     * those properties are not reset afterwards by their declared defaults.
     */
    init {
        init()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay
    }

    override fun bindView(contentView: View?) {
        firstPayLayout = contentView?.findViewById(R.id.first_pay)
        secondPayLayout = contentView?.findViewById(R.id.second_pay)
        thirdPayLayout = contentView?.findViewById(R.id.third_pay)

        payButton = contentView?.findViewById(R.id.pay_now_button)
        // The button width is two thirds of the screen width; for example, a 1080-pixel screen
        // gives 720.
        payButton?.let { ViewUtils.setWidth(it, ScreenUtils.getScreenWidth() * 2 / 3) }

        // Throws if the layout lacks any of the three pay views.
        payLayouts = arrayOf(firstPayLayout!!, secondPayLayout!!, thirdPayLayout!!)

        // With the third layout hidden, only the first two can be tapped; the first starts
        // selected, matching payType "0".
        thirdPayLayout?.visibility = View.GONE
        contentView?.findViewById<View>(R.id.split_line_two)?.visibility = View.VISIBLE

        firstPayLayout?.isSelected = true
        payType = "0"
    }

    override fun initData() {

    }

    override fun initListeners() {
        payButton?.setOnClickListener(this)
        secondPayLayout?.setOnClickListener(this)
        firstPayLayout?.setOnClickListener(this)
        thirdPayLayout?.setOnClickListener(this)
        setOnDismissListener(app.ui.list.PopupDismissDispatcher(this))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.first_pay -> {
                payType = "0"
                selectPayLayout(v as LinearLayout)
            }

            R.id.second_pay -> {
                payType = "1"
                selectPayLayout(v as LinearLayout)
            }

            R.id.third_pay -> {
                payType = "2"
                selectPayLayout(v as LinearLayout)
            }

            R.id.pay_now_button -> {
                submitPayment()
            }
        }
    }

    /**
     * Leaves the loading dialog open and the button disabled; onPurchaseResult and onPurchaseError
     * both close the loading dialog, and onPurchaseError re-enables the button.
     */
    fun submitPayment() {
        if (TextUtils.isEmpty(payType)) {
            ToastUtils.showShort("请选择一种支付方式")
            return
        }
        toggleLoading(true, "准备支付...")
        callback?.setButtonEnabled(false)
        val requestParams = RequestParams(null)
        MmkvLoader.loadFromMmkv(
            "userLoginInfoFile",
            "userToken",
            "",
            "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")",
            requestParams,
            "token"
        )
        requestParams.put("payType", payType)
        payInfo.fillParams(requestParams)

        if (!promotionCode.isNullOrEmpty()) {
            requestParams.put("promotionCode", promotionCode)
        }
        // Always sent; it defaults to 0 unless the host sets it.
        requestParams.put("goldCoinCount", goldCoinCount)

        // Both consumers receive this dialog, along with the same 0 argument.
        applySchedulers(ApiServices.getService().pay(RequestBodyBuilder.build(requestParams)))
            .subscribe(PayOrderConsumer(this, 0), OrderErrorConsumer(this, 0))

    }

    /**
     * Selects exactly the layout passed in and clears the others, by comparing each layout with
     * the argument.
     */
    private fun selectPayLayout(payLayout: LinearLayout) {
        payLayouts?.forEach {
            it.isSelected = (payLayout == it)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: WXPayResultEvent) {
        val resp = event.resp
        // Responses of any other command type are ignored.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                // The success branch matches the Alipay path: it toasts, posts SettingEvent(6)
                // while isPaid is false, notifies the callback and closes the popup.
                0 -> {
                    ToastUtils.showShort("支付成功")
                    if (!isPaid) {
                        EventBus.getDefault().post(SettingEvent(6))
                    }
                    callback?.onPaySuccess()
                    dismiss()

                }

                -1 -> {
                    // The -1 code and any unlisted code get the same failure handling; only a user
                    // cancel shows its own toast.
                    ToastUtils.showShort("支付失败")
                    callback?.setButtonEnabled(true)
                    callback?.onPayFinished()
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ToastUtils.showShort("支付已取消")
                    callback?.setButtonEnabled(true)
                    callback?.onPayFinished()
                }

                else -> {
                    ToastUtils.showShort("支付失败")
                    callback?.setButtonEnabled(true)
                    callback?.onPayFinished()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: WechatPayEvent) {

    }

    /**
     * 金币兑换返回结果
     *
     *
     */
    fun onPurchaseResult(jsonObject: RequestParams) {
        // On "0000" the loading dialog closes and onPaySuccess is called, but the popup is not
        // dismissed and no SettingEvent is posted, unlike the other success paths.
        if (jsonObject.getCode() == "0000") {

            MyApplication.getInstance().autoLogin()
            ToastUtils.showShort("购买完成!")
            LogUtils.d("兑换完成!")
            toggleLoading(false)
            callback?.onPaySuccess()
        } else {
            // The server message is toasted here, and onPurchaseError then shows its own generic
            // toast as well.
            ToastUtils.showShort(jsonObject.getMessage())
            onPurchaseError(Throwable(jsonObject.getMessage()))
        }
    }


    /**
     * Re-enables the button and hides the loading dialog but never calls onPayFinished.
     */
    fun onPurchaseError(throwable: Throwable) {
        LogUtils.a(throwable.toString())
        ToastUtils.showShort("购买失败，请稍后重试!")
        callback?.setButtonEnabled(true)
        // loading
        toggleLoading(false)
    }
}
