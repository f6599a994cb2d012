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
