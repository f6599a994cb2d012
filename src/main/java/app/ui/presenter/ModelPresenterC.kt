/*
 * Presenter for ShelfListener views that sends RequestParams to shelf endpoints. Each call checks
 * the view is attached and shows a loading message. It converts the params to a request body and
 * runs the Retrofit call through ioToMain, so results reach the main thread. The disposable goes
 * to the base presenter so it can be cleared.
 */
package app.ui.presenter

import params.RequestParams
import app.callback.ShelfListener
import app.dispatch2.SchedulerUtils
import app.listener.BasePresenter
import app.model.ServiceC
import app.net.ApiServices as RetrofitManager
import app.ui.presenter2.ResultConsumer2
import app.ui.presenter2.ResultConsumer3
import request.toRequestBody
import com.telriro.commonlib.base.bean.LoadStatus

class ModelPresenterC : BasePresenter<ShelfListener>() {

    private val modelLazy = lazy { ServiceC() }

    fun loadData(data: RequestParams) {
        checkViewAttached()
        view?.showLoading("处理中...")
        val requestBody = data.toRequestBody()
        val disposable = RetrofitManager.service.processShelf(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumer2(this), ResultConsumer3(this))
        addDisposable(disposable)
    }

    fun loadDataWithStatus(data: RequestParams, type: LoadStatus) {
        checkViewAttached()
        view?.showLoading("请求中...",type)
        val requestBody = data.toRequestBody()
        val disposable = RetrofitManager.service.loadShelf(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumerB(this, type, 0), ResultConsumerB(this, type, 1))
        addDisposable(disposable)
    }

}
