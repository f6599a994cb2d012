/*
 * Handles an RxJava value for the pay dialog by mode. Mode 0 treats it as an order-creation
 * failure: it logs the Throwable, shows a toast, re-enables the callback's button and hides
 * loading. Mode 1 reports a purchase error, and other modes report a purchase result.
 */
package app.pay.ui

import params.RequestParams
import io.reactivex.functions.Consumer
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

class OrderErrorConsumer(private val dialog: PayDialog, private val mode: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        when (mode) {
            0 -> {
                val e = t as Throwable
                LogUtils.a(e.toString())
                ToastUtils.showShort("订单生成失败，请稍后重试!")
                dialog.callback?.setButtonEnabled(true)
                dialog.toggleLoading(false)
            }
            1 -> {
                dialog.onPurchaseError(t as Throwable)
            }
            else -> {
                dialog.onPurchaseResult(t as RequestParams)
            }
        }
    }
}
