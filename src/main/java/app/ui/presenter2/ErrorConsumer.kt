package app.ui.presenter2

import app.exception.ErrorMapper
import app.listener.BasePresenter
import io.reactivex.functions.Consumer

/**
 * A failed request of [presenter]: ends the loading state and shows the mapped message and code.
 */
class ErrorConsumer(private val presenter: BasePresenter<*>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.view?.apply {
            showLoadStatus()
            showPageStatus(ErrorMapper.toMessage(t), ErrorMapper.errorCode)
        }
    }
}
