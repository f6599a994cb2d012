package app.ui.presenter

import app.callback.ReviewListener
import params.RequestParams
import app.listener.BasePresenter
import request.RequestBodyBuilder
import app.repository.QueryRepository
import com.telriro.commonlib.base.bean.LoadStatus
import app.exception.ErrorMapper

class QueryPresenter : BasePresenter<ReviewListener>() {
    val repository = lazy {
        QueryRepository()
    }

    /** Drops the requests still running, before a new one. */
    fun reset() = compositeDisposable.clear()

    fun queryOrder(params: RequestParams) {
        checkViewAttached()
        view?.apply {
            // Passes LoadStatus.LAYOUT, unlike the order calls, which pass no status.
            showLoading("请求中...", LoadStatus.LAYOUT)
        }

        // The result goes to onReviewFailed and errors to the page status; both are skipped when no
        // view is attached.
        val disposable = repository.value.queryOrder(RequestBodyBuilder.build(params))
            .subscribe(
                {
                    view?.run { showLoadStatus(LoadStatus.LAYOUT); onReviewFailed(it) }
                },
                {
                    view?.run { showLoadStatus(LoadStatus.LAYOUT); showPageStatus(ErrorMapper.handleException(it), ErrorMapper.errorCode, LoadStatus.LAYOUT) }
                }
            )
        addDisposable(disposable)
    }
}
