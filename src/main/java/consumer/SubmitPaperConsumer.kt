package consumer

import app.exam.presenter.PaperListPresenter
import app.exception.ErrorMapper
import io.reactivex.functions.Consumer
import params.RequestParams

/** The reply to a submitted paper goes to the exam screen's onDelete. */
class SubmitPaperConsumer(private val presenter: PaperListPresenter) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        presenter.view?.run {
            showLoadStatus()
            onDelete(data)
        }
    }
}

/** A failed submit closes the loading dialog and shows the error. */
class SubmitPaperErrorConsumer(private val presenter: PaperListPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        presenter.view?.run {
            showLoadStatus()
            showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.DEFAULT_CODE)
        }
    }
}
