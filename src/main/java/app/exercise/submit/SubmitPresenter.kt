/*
 * Shows loading unconditionally, builds a body from RequestParams and sends it to the updatePwd
 * endpoint through RxHelper.ioToMain. SwitchConsumer receives the success value and TaggedConsumer
 * receives the error, both given this presenter. The subscription is kept through addDisposable so
 * the base presenter can release it.
 */
package app.exercise.submit

import app.callback3.SelectCallback
import app.ui.presenter2.SwitchConsumer
import app.ui.presenter2.TaggedConsumer
import java.util.Objects
import params.RequestParams
import model.SubmitApi
import app.listener.BasePresenter
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils as RxHelper
import request.RequestBodyBuilder

class SubmitPresenter : BasePresenter<SelectCallback>() {
    private val api: SubmitApi by lazy { SubmitApi() }

    fun submit(data: RequestParams) {
        // checkViewAttached runs before view is used.
        checkViewAttached()
        view?.showLoading("")

        val model = api
        val body = RequestBodyBuilder.build(data)
        // Forces the lazy SubmitApi to be created and fails fast if it is null.
        Objects.requireNonNull(model)
        val disposable = RxHelper.ioToMain(
            RetrofitManager.service.updatePwd(body),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        )
            .subscribe(
                SwitchConsumer(this),
                TaggedConsumer(this)
            )
        addDisposable(disposable)
    }

}
