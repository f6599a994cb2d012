/*
 * Sends request parameters to the vipSells endpoint while showing a layout loading state, and
 * hands the result or error to consumers bound to this presenter for a FinishListener view.
 */
package app.presenter2

import app.callback2.FinishListener
import app.dispatch2.SchedulerUtils
import request.toRequestBody
import app.listener.BasePresenter
import app.model.SubmitModel
import app.net.ApiServices as RetrofitManager
import params.RequestParams
import app.ui.presenter2.ErrorConsumer
import app.ui.presenter2.ResultConsumer
import com.telriro.commonlib.base.bean.LoadStatus

class SubmitPresenter : BasePresenter<FinishListener>() {
    val model by lazy { SubmitModel() }

    fun submit(data: RequestParams) {
        checkViewAttached()
        view?.showLoading("请求中...", LoadStatus.LAYOUT)

        // The params are turned into a request body; the call is composed with
        // SchedulerUtils.ioToMain() and subscribed with ResultConsumer and ErrorConsumer, both
        // given this presenter.
        val requestBody = data.toRequestBody()
        val disposable = RetrofitManager.service.vipSells(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumer(this), ErrorConsumer(this))
        // The subscription joins the presenter's disposables so it can be disposed with them.
        addDisposable(disposable)
    }
}
