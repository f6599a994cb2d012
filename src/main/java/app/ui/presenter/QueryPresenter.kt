package app.ui.presenter

import app.callback.ReviewListener
import params.RequestParams
import app.listener.BasePresenter
import request.RequestBodyBuilder
import app.repository.QueryRepository
import com.telriro.commonlib.base.bean.LoadStatus

class QueryPresenter : BasePresenter<ReviewListener>() {
    private val repository by lazy {
        QueryRepository()
    }

    fun queryOrder(params: RequestParams) {
        checkViewAttached()
        mView?.apply {
            // Passes LoadStatus.LAYOUT, unlike the order calls, which pass no status.
            showLoading("请求中...", LoadStatus.LAYOUT)
        }

        // The result goes to showQueryResult and errors go to onError; both are skipped when no
        // view is attached.
        val disposable = repository.queryOrder(RequestBodyBuilder.build(params))
            .subscribe(
                {
                    mView?.showQueryResult(it)
                },
                {
                    mView?.onError(it)
                }
            )
        addDisposable(disposable)
    }
}
