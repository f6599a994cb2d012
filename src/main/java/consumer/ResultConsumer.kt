package consumer

import app.ui.presenter.QueryPresenter
import io.reactivex.functions.Consumer
import params.RequestParams

/** The reply to marking a word as mastered: it reaches the word-detail view's onReviewSubmitted. */
class ResultConsumer(private val presenter: QueryPresenter) : Consumer<RequestParams> {
    override fun accept(t: RequestParams) {
        presenter.view?.run {
            showLoadStatus()
            onReviewSubmitted(t)
        }
    }
}
