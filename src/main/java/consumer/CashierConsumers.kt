/*
 * Success consumers for the cashier. Each ends the loading state on the presenter's view, then
 * hands over the reply: order info to onTabChanged, a promo-code check to onItemSelected. A null
 * view drops the reply.
 */
package consumer

import app.presenter2.AnswerPresenter
import io.reactivex.functions.Consumer
import params.RequestParams

/** The order-info reply for the cashier. */
class OrderInfoSuccessConsumer(private val presenter: AnswerPresenter) : Consumer<RequestParams> {
    override fun accept(t: RequestParams) {
        presenter.view?.apply {
            showLoadStatus()
            onTabChanged(t)
        }
    }
}

/** The promo-code check reply for the cashier. */
class PromoCodeSuccessConsumer(private val presenter: AnswerPresenter) : Consumer<RequestParams> {
    override fun accept(t: RequestParams) {
        presenter.view?.apply {
            showLoadStatus()
            onItemSelected(t)
        }
    }
}
