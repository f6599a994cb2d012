package failure

import app.exam.presenter.UploadPresenter
import app.exception.ErrorMapper
import io.reactivex.functions.Consumer

/** Shows a failed request's message on the presenter's view. */
class RequestErrorConsumer(val presenter: UploadPresenter) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.view?.showPageStatus(ErrorMapper.toMessage(t), ErrorMapper.errorCode)
    }
}
