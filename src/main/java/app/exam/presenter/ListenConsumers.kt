package app.exam.presenter

import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams

/** Kind 0 hides the loading and hands the reply to the units screen; kind 1 shows the error. */
class UnitListResultConsumer(val presenter: ApprovePresenter, val status: LoadStatus, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        val view = presenter.view ?: return
        if (kind == 0) { view.showLoadStatus(status); view.onWatch(t as RequestParams) }
        else view.showPageStatus(ErrorMapper.toMessage(t as Throwable), ErrorMapper.errorCode, status)
    }
}

/** Kind 0 hides the loading and hands the book list to the screen; kind 1 shows the error. */
class ListenBookListConsumer(val presenter: CommentPresenter, val status: LoadStatus, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        val view = presenter.view ?: return
        if (kind == 0) { view.showLoadStatus(status); view.onItemClick(t as RequestParams) }
        else view.showPageStatus(ErrorMapper.toMessage(t as Throwable), ErrorMapper.errorCode, status)
    }
}

/** Kind 0 hides the loading and hands the listening pages to the screen; kind 1 shows the error. */
class BookPageListenConsumer(val presenter: ReviewPresenter, val status: LoadStatus, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        val view = presenter.view ?: return
        if (kind == 0) { view.showLoadStatus(status); view.onRefresh(t as RequestParams) }
        else view.showPageStatus(ErrorMapper.toMessage(t as Throwable), ErrorMapper.errorCode, status)
    }
}
