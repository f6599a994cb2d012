/*
 * Sends order creation and payment requests for a DownloadListener view. Each method checks that
 * the view is attached, shows a loading message and builds the request body from the params. It
 * then subscribes to the repository call, whose handlers both call showLoadStatus first. Each
 * subscription is added to the presenter's disposables.
 */
package app.ui.presenter

import app.callback.DownloadListener
import params.RequestParams
import app.listener.BasePresenter
import request.RequestBodyBuilder
import app.repository.OrderRepository
import functions.RxConsumers
import app.exception.ErrorMapper

class OrderSubmitPresenter : BasePresenter<DownloadListener>() {

    /**
     * Created on first access, so the repository is built only when an order call is made.
     */
    val repository by lazy {
        OrderRepository()
    }

    fun createOrder(data: RequestParams) {
        checkViewAttached()
        view?.apply {
            showLoading("处理中...")
        }

        // Results reach onDownloadStart and errors the page status; nothing is shown without a view.
        val disposable = repository.createOrder(RequestBodyBuilder.build(data))
            .subscribe(
                {
                    view?.run { showLoadStatus(); onDownloadStart(it) }
                },
                {
                    view?.run { showLoadStatus(); showPageStatus(ErrorMapper.handleException(it), ErrorMapper.errorCode) }
                }
            )
        addDisposable(disposable)
    }

    /**
     * Follows the same steps as createOrder, but calls the repository's payOrder.
     */
    fun payOrder(data: RequestParams) {
        checkViewAttached()
        view?.apply {
            showLoading("处理中...")
        }

        val disposable = repository.payOrder(RequestBodyBuilder.build(data))
            .subscribe(
                {
                    view?.run { showLoadStatus(); onDownloadStart(it) }
                },
                {
                    view?.run { showLoadStatus(); showPageStatus(ErrorMapper.handleException(it), ErrorMapper.errorCode) }
                }
            )
        addDisposable(disposable)
    }
}
