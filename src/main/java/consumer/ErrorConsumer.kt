package consumer

import app.exception.ErrorMapper
import app.listener.BasePresenter
import io.reactivex.functions.Consumer

/** A failed request: its message and page state go to the presenter's view. */
class ErrorConsumer(private val presenter: BasePresenter<*>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.view?.showPageStatus(ErrorMapper.handleException(t), ErrorMapper.errorCode)
    }
}
