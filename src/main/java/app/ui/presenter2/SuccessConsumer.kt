package app.ui.presenter2

import app.exam.presenter.FavoritePresenter
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams

/** The reply to removing a wrong question: ends the loading state and tells the view of [presenter]. */
class SuccessConsumer(private val presenter: FavoritePresenter) : Consumer<RequestParams> {
    override fun accept(result: RequestParams) {
        presenter.view?.apply {
            showLoadStatus(LoadStatus.OPERATE)
            onDeselected(result)
        }
    }
}
