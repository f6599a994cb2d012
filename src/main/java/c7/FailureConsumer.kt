package c7

import app.exception.ErrorMapper
import io.reactivex.functions.Consumer
import presenter.AppPresenter

/** The remote config could not be loaded: the defaults stay, the failure is reported. */
class FailureConsumer(private val presenter: AppPresenter, val kind: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.view?.showPageStatus(ErrorMapper.handleException(t), ErrorMapper.errorCode)
    }
}
