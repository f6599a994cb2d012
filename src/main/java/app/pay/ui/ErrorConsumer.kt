/*
 * Reports an RxJava value to the pay dialog as a purchase error; both branches cast it to
 * Throwable.
 */
package app.pay.ui

import io.reactivex.functions.Consumer

class ErrorConsumer(private val dialog: PayDialog, private val mode: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        when (mode) {
            0 -> dialog.onPurchaseError(t as Throwable)
            else -> {
                dialog.onPurchaseError(t as Throwable)
            }
        }
    }
}
