package app.ui.presenter2

import app.request.ConfigPresenter
import io.reactivex.functions.Consumer
import params.RequestParams

/**
 * The reply of member/rim/settingTodayStatus for the user status popup.
 */
class UserStateSetConsumer(private val presenter: ConfigPresenter) : Consumer<RequestParams> {
    override fun accept(t: RequestParams) {
        presenter.view?.apply {
            showLoadStatus()
            onWordShown(t)
        }
    }
}
