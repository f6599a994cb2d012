package c7

import app.exception.ErrorMapper
import io.reactivex.functions.Consumer
import presenter.AppPresenter

/** A token check that failed (kind as in [NextConsumer]): the stored login stays, the failure is reported. */
class ErrorConsumer(private val presenter: AppPresenter, val kind: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.view?.showPageStatus(ErrorMapper.handleException(t), ErrorMapper.errorCode)
    }
}
