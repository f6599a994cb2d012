/*
 * Handles the pay dialog's order reply by mode. Mode 1 forwards it as a purchase result, and other
 * modes cast it to Throwable as a purchase error. Mode 0 hides loading and branches on the result
 * code. For 0000 it first checks whether the product's pay channel is closed, then starts the
 * payment channel chosen by dialog.payType. For 0003 it runs the login check, and any other code
 * shows a toast and re-enables the pay button.
 */
package app.pay.ui

import android.text.TextUtils
import params.RequestParams
import app.dialog3.DialogHelper
import io.reactivex.functions.Consumer
import login.LoginNavigator
import app.media.PayChannelCloseCache
import app.pay2.AlipayPayTask
import app.pay2.PayContext
import com.blankj.utilcode.util.ToastUtils
import com.telriro.word.base.pay.huawei.HwOrderInfo
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class PayOrderConsumer(private val dialog: PayDialog, private val mode: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        when (mode) {
            0 -> {
                val result = t as RequestParams
                // Loading is hidden before any branch, and the payType 2 path shows it again with
                // its own message.
                dialog.toggleLoading(false)
                when (result.resultCode()) {
                    "0000" -> {
                        // Cleared when the channel-closed notice is shown, which skips starting
                        // payment.
                        var show = true
                        val payChannelClose = result.get("payChannelClose")
                        if (payChannelClose is Map<*, *>) {
                            @Suppress("UNCHECKED_CAST")
                            val payChannelCloseMap = (payChannelClose as Map<String, Int>)
                            // Maps orderType to the product key looked up in the close map; for
                            // example, 3 gives questionBank. Types not listed, such as 2 or 4,
                            // fall back to book.
                            val productName = when (dialog.orderType) {
                                0 -> "vip"
                                1 -> "course"
                                3 -> "questionBank"
                                5 -> "goldCoin"
                                6 -> "grammer"
                                7 -> "tongue"
                                else -> "book"
                            }
                            val channelCC =
                                PayChannelCloseCache.getChannelCloseCode(payChannelCloseMap, productName)
                            // A close code of 1 shows a single-button notice that the product is
                            // withdrawn, with FinishActivityAction as its action.
                            if (channelCC == 1) {
                                DialogHelper.showSingleToast(
                                    dialog.activity.supportFragmentManager,
                                    "payChannelCloseDialog",
                                    "温馨提示",
                                    "当前产品已下架，支付关闭，感谢您的支持!",
                                    "我知道了",
                                    false,
                                    FinishActivityAction(dialog)
                                )
                                show = false
                            }
                        }
                        if (show) {
                            when (dialog.payType) {
                                "1" -> {
                                    // payType 1 takes the order string from body. When it is
                                    // empty, the button is re-enabled and the dialog dismissed;
                                    // otherwise AlipayPayTask runs on the IO thread pool with the
                                    // activity and dialog.payHandler.
                                    val orderInfo = result.getString("body", "")
                                    if (TextUtils.isEmpty(orderInfo)) {
                                        ToastUtils.showShort("支付失败!请重试或在设置页联系客服!")
                                        dialog.callback?.setButtonEnabled(true)
                                        dialog.dismiss()
                                    } else {
                                        val payTask =
                                            AlipayPayTask(PayContext(dialog.activity, dialog.payHandler), orderInfo)
                                        com.blankj.utilcode.util.ThreadUtils.executeByIo(payTask)
                                    }
                                }
                                "0" -> {
                                    val eventBus = EventBus.getDefault()
                                    // EventBus throws if a subscriber is registered twice, so the
                                    // dialog is registered only when it is not yet.
                                    if (!eventBus.isRegistered(dialog)) {
                                        eventBus.register(dialog)
                                    }
                                    val app = WXAPIFactory.createWXAPI(dialog.activity, "YOUR_WECHAT_APP_ID")
                                    app.registerApp("YOUR_WECHAT_APP_ID")
                                    // Builds the WeChat payment request from the reply's fields. A
                                    // missing field becomes an empty string, while packageValue
                                    // and extData are fixed.
                                    val request = PayReq()
                                    request.appId = result.getString("appid", "")
                                    request.partnerId = result.getString("partnerid", "")
                                    request.prepayId = result.getString("prepayid", "")
                                    request.nonceStr = result.getString("noncestr", "")
                                    request.timeStamp = result.getString("timestamp", "")
                                    request.sign = result.getString("sign", "")
                                    request.packageValue = "Sign=WXPay"
                                    request.extData = "app data"
                                    app.sendReq(request)
                                }
                                "2" -> {
                                    dialog.toggleLoading(true, "正在拉起支付...")
                                    val eventBus2 = EventBus.getDefault()
                                    if (!eventBus2.isRegistered(dialog)) {
                                        eventBus2.register(dialog)
                                    }
                                    // Copies the order fields from the reply into HwOrderInfo,
                                    // using empty strings for missing fields and 0.0 for a missing
                                    // amount.
                                    val wxInfo = HwOrderInfo()
                                    wxInfo.productName = result.getString("productName", "")
                                    wxInfo.productDesc = result.getString("productDesc", "")
                                    wxInfo.applicationId = result.getString("applicationID", "")
                                    wxInfo.merchantId = result.getString("merchantId", "")
                                    wxInfo.merchantName = result.getString("merchantName", "")
                                    wxInfo.requestId = result.getString("requestId", "")
                                    wxInfo.amount = result.getString("amount", "0.0")
                                    wxInfo.serviceCatalog = result.getString("serviceCatalog", "")
                                    wxInfo.sdkChannel = result.getString("sdkChannel", "")
                                    wxInfo.extReserved = result.getString("extReserved", "")
                                    wxInfo.url = result.getString("url", "")
                                }
                                else -> {
                                    // An unrecognised payType only shows a toast and re-enables
                                    // the button.
                                    ToastUtils.showShort("未知错误请重试！")
                                    dialog.callback?.setButtonEnabled(true)
                                }
                            }
                        }
                    }
                    "0003" -> LoginNavigator.checkLogin(dialog.activity)
                    else -> {
                        ToastUtils.showShort("获取订单失败！请重试！")
                        dialog.callback?.setButtonEnabled(true)
                    }
                }
            }
            1 -> {
                dialog.onPurchaseResult(t as RequestParams)
            }
            else -> {
                dialog.onPurchaseError(t as Throwable)
            }
        }
    }
}
