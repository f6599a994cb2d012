package consumer

import io.reactivex.functions.Consumer
import mvp.HistoryPresenter
import params.RequestParams

/** The word detail (paraphrase, example) of an answered challenge question: hides the loading and hands it to the view. */
class DetailConsumer(private val presenter: HistoryPresenter) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        presenter.view?.apply { showLoadStatus(); onDownloadComplete(data) }
    }
}

/** The reply to one saved challenge answer, handed to the view: it may carry an award. */
class AnswerAwardConsumer(private val presenter: HistoryPresenter) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        presenter.view?.onDownloadError(data)
    }
}
