package consumer

import app.request.DetailPresenter
import io.reactivex.functions.Consumer
import params.RequestParams

/** The coin-info reply (goldCoin/goldCoinIndex: help text and balance) for my study-coins screen. */
class DetailResultConsumer(private val presenter: DetailPresenter) : Consumer<RequestParams> {
    override fun accept(t: RequestParams) {
        presenter.view?.apply {
            showLoadStatus()
            onWordRemoved(t)
        }
    }
}
