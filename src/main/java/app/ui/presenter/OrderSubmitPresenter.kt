package app.ui.presenter

import app.callback.DownloadListener
import params.RequestParams
import app.listener.BasePresenter
import request.RequestBodyBuilder
import app.repository.OrderRepository

/**
 * Presenter for creating and paying orders. Both calls report to the same view methods, so the
 * view cannot tell which request finished.
 */
class OrderSubmitPresenter : BasePresenter<DownloadListener>() {

    private val repository by lazy {
        OrderRepository()
    }

    fun createOrder(data: RequestParams) {
        // Runs before the status message, so no request starts without an attached view.
        checkViewAttached()
        mView?.apply {
            showLoading("处理中...")
        }

        // Results reach finishSuccess and errors reach onError; the mView safe call skips both
        // when no view is attached.
        val disposable = repository.createOrder(RequestBodyBuilder.build(data))
            .subscribe(
                {
                    mView?.finishSuccess(it)
                },
                {
                    mView?.onError(it)
                }
            )
        addDisposable(disposable)
    }

    fun payOrder(data: RequestParams) {
        checkViewAttached()
        mView?.apply {
            showLoading("处理中...")
        }

        val disposable = repository.payOrder(RequestBodyBuilder.build(data))
            .subscribe(
                {
                    mView?.finishSuccess(it)
                },
                {
                    mView?.onError(it)
                }
            )
        addDisposable(disposable)
    }
}
