/*
 * Forwards an RxJava value to the pay dialog. Mode 0 casts it to Throwable as a purchase error;
 * other modes cast it to RequestParams as a purchase result.
 */
package app.pay.ui

import params.RequestParams
import io.reactivex.functions.Consumer

class PaymentResultConsumer(private val dialog: PayDialog, private val mode: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        when (mode) {
            0 -> dialog.onPurchaseError(t as Throwable)
            else -> {
                val result = t as RequestParams
                dialog.onPurchaseResult(result)
            }
        }
    }
}
