package presenterconsumer

import app.request.DetailPresenter2
import io.reactivex.functions.Consumer
import params.RequestParams

/** The beforeCancelMember reply (may the account be cancelled now?) for the profile screen. */
class CancelCheckResultConsumer(private val presenter: DetailPresenter2) : Consumer<RequestParams> {
    override fun accept(t: RequestParams) {
        presenter.view?.apply {
            showLoadStatus()
            onWordExpanded(t)
        }
    }
}
