/*
 * Routes one RxJava value to the pay dialog by mode. Mode 0 casts it to RequestParams and reports
 * a purchase result. Any other mode casts it to Throwable and reports a purchase error.
 */
package app.pay.ui

import params.RequestParams
import io.reactivex.functions.Consumer

class DataAndErrorConsumer(private val dialog: PayDialog, private val mode: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        when (mode) {
            0 -> {
                dialog.onPurchaseResult(t as RequestParams)

            }
            1 -> {
                dialog.onPurchaseError(t as Throwable)
            }
            else -> {
                dialog.onPurchaseError(t as Throwable)
            }
        }
    }
}
