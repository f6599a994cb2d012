package subscriber

import app.exam.presenter.CategoryPresenter
import app.exam.presenter.TagPresenter
import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams

/** The textbook unit list reply: hides the page loading and hands the data to the view. */
class UnitListResultConsumer(val presenter: CategoryPresenter) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        presenter.view?.apply { showLoadStatus(LoadStatus.LAYOUT); onFavorite(data) }
    }
}

/** A failed textbook unit list request: the message and the matching page state. */
class UnitListErrorConsumer(val presenter: CategoryPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        presenter.view?.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.errorCode, LoadStatus.LAYOUT)
    }
}

/** The course level list reply: hides the page loading and hands the data to the view. */
class UnitLevelResultConsumer(val presenter: TagPresenter) : Consumer<RequestParams> {
    override fun accept(data: RequestParams) {
        presenter.view?.apply { showLoadStatus(LoadStatus.LAYOUT); onRemoved(data) }
    }
}

/** A failed course level list request: the message and the matching page state. */
class UnitLevelErrorConsumer(val presenter: TagPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        presenter.view?.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.errorCode, LoadStatus.LAYOUT)
    }
}
