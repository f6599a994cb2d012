package consumer

import app.presenter.WordPresenter
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams

/** The grammar grade list reply: hides the page loading and hands the reply to the screen (its onError takes the reply). */
class GradeListResultConsumer(private val presenter: WordPresenter) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        presenter.view?.apply { showLoadStatus(LoadStatus.LAYOUT); onError(data) }
    }
}
