package consumer

import app.exception.ErrorMapper
import app.ui.mvp.ListPresenter
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer

/**
 * A failed course introduction request: the message and the matching page state.
 */
class CourseIntroduceErrorConsumer(val presenter: ListPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        presenter.view?.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.errorCode, LoadStatus.LAYOUT)
    }
}
