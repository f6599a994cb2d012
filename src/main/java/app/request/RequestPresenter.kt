/*
 * Sends request parameters for a WordStarCallback view. loadData shows a loading state, builds a
 * body from the params and posts it through the API service, with the result delivered on the main
 * thread. Success goes to ReportCallback flagged 0 and failure flagged 1, and the subscription is
 * passed to addDisposable.
 */
package app.request

import params.RequestParams
import app.dispatch2.SchedulerUtils
import app.listener.BasePresenter
import app.model.RequestService
import app.net.ApiServices as RetrofitManager
import request.RequestBodyBuilder
import app.word.callback.WordStarCallback
import com.telriro.commonlib.base.bean.LoadStatus

class RequestPresenter : BasePresenter<WordStarCallback>() {


    private val serviceLazy by lazy { RequestService() }

    fun loadData(data: RequestParams, type: LoadStatus) {
        // Runs before mvpView is used for the loading state.
        checkViewAttached()
        mvpView?.showLoading("请求中...", type)
        val requestBody = RequestBodyBuilder.build(data)
        addDisposable(
            RetrofitManager.service.postData(requestBody).compose(SchedulerUtils.ioToMain())
                .subscribe({ hitList ->
                    ReportCallback(this, type, 0).accept(hitList)
                }, {
                    //错误处理
                    ReportCallback(this, type, 1).accept(it)
                })
        )
    }



}
