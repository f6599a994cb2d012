package consumer

import app.exam.presenter.ArchivePresenter
import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams

/** The level's question list: hides the page loading and hands the questions to the view. */
class QuestionsResultConsumer(val presenter: ArchivePresenter) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        presenter.view?.apply { showLoadStatus(LoadStatus.LAYOUT); onHidden(data) }
    }
}

/** A failed question list request: the message and the matching page state. */
class QuestionsErrorConsumer(val presenter: ArchivePresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        presenter.view?.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.errorCode, LoadStatus.LAYOUT)
    }
}

/** The reply to one saved answer, handed to the view (it may carry an award). */
class AnswerResultConsumer(val presenter: ArchivePresenter) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        presenter.view?.onVisible(data)
    }
}

/** The saved break-through result: hides the loading dialog and hands the result to the view. */
class BreakThroughResultConsumer(val presenter: ArchivePresenter) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        presenter.view?.apply { showLoadStatus(LoadStatus.OPERATE); onCreated(data) }
    }
}

/** A failed result save: hides the loading dialog and shows the message. */
class BreakThroughErrorConsumer(val presenter: ArchivePresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        presenter.view?.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.errorCode, LoadStatus.OPERATE)
    }
}
