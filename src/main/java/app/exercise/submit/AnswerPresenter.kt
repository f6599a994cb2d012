/*
 * Sends an answer request built from RequestParams to one of two service endpoints, chosen by
 * refresh, through RxHelper.ioToMain. SubmitCallback consumers receive the result and any error
 * and update the attached StateCallback view. The subscription is registered with addDisposable.
 */
package app.exercise.submit

import app.callback3.StateCallback
import java.util.Objects
import params.RequestParams
import model.AnswerApi
import app.listener.BasePresenter
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils as RxHelper
import request.RequestBodyBuilder

class AnswerPresenter : BasePresenter<StateCallback>() {
    val api: AnswerApi by lazy { AnswerApi() }

    /**
     * checkViewAttached runs first. The loading indicator is shown only when refresh is false, and
     * SubmitCallback clears it only in that case.
     */
    fun submitAnswer(json: RequestParams, refresh: Boolean) {
        checkViewAttached()
        if (!refresh) {
            this.view?.showLoading("")
        }

        val model = api
        val body = RequestBodyBuilder.build(json)
        Objects.requireNonNull(model)
        // When refresh is true the body goes to submitAnswerAndRefresh; otherwise it goes to
        // bindPhone.
        val flowable = if (refresh) {
            RxHelper.ioToMain(
                RetrofitManager.service.submitAnswerAndRefresh(body),
                "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
            )
        } else {
            RxHelper.ioToMain(
                RetrofitManager.service.bindPhone(body),
                "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
            )
        }
        // Mode 1 sends success values to onToggle, and mode 2 maps errors to a page status.
        val disposable = flowable.subscribe(
            SubmitCallback(this, refresh, 1),
            SubmitCallback(this, refresh, 2)
        )
        addDisposable(disposable)
    }
}
