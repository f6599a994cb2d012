package consumer

import app.request.FavoritePresenter
import io.reactivex.functions.Consumer
import params.RequestParams

/** The sign-in reply (member/rim/memberSign) for the sign-in popup. */
class SignInConsumer(private val presenter: FavoritePresenter) : Consumer<RequestParams> {
    override fun accept(t: RequestParams) {
        presenter.view?.apply {
            showLoadStatus()
            onWordPlayed(t)
        }
    }
}

/** The sign-in detail reply (member/rim/selectSignData) for the sign-in popup. */
class SignInDetailConsumer(private val presenter: FavoritePresenter) : Consumer<RequestParams> {
    override fun accept(t: RequestParams) {
        presenter.view?.apply {
            showLoadStatus()
            setSignDataResult(t)
        }
    }
}
