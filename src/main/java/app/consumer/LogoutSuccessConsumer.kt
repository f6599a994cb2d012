package app.consumer

import app.user.LogoutPresenter
import io.reactivex.functions.Consumer
import params.RequestParams

/** A reply to a cancellation or its recall, handed to the cancellation screen. */
class LogoutSuccessConsumer(private val presenter: LogoutPresenter) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        presenter.view?.apply {
            showLoadStatus()
            onLogoutResult(data)
        }
    }
}
