package consumer

import app.exception.ErrorMapper
import app.presenter.WordPresenter
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer

/** A failed grammar grade list request: the message and the matching page state. */
class GradeListErrorConsumer(private val presenter: WordPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        presenter.view?.showPageStatus(ErrorMapper.handleException(e), ErrorMapper.errorCode, LoadStatus.LAYOUT)
    }
}
