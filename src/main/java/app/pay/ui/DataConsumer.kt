/*
 * Hands an RxJava value to the pay dialog as a purchase result. All three branches cast it to
 * RequestParams, so a value of any other type throws ClassCastException whatever the mode.
 */
package app.pay.ui

import params.RequestParams
import io.reactivex.functions.Consumer

class DataConsumer(private val dialog: PayDialog, private val mode: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        when (mode) {
            0 -> {
                val result = t as RequestParams
                dialog.onPurchaseResult(result)
            }
            1 -> {
                val result = t as RequestParams
                dialog.onPurchaseResult(result)
            }
            else -> {
                val result = t as RequestParams
                dialog.onPurchaseResult(result)
            }
        }
    }
}
