/*
 * Submits the given RequestParams to the quickLogin endpoint through ioToMain after checking that
 * the view is attached. Results go to SwitchConsumer and errors to TaggedConsumer, and the
 * subscription is registered through addDisposable. Unlike the login presenters, it shows no
 * status text before sending.
 */
package app.login.presenter

import app.net.ApiServices as RetrofitManager
import request.RequestBodyBuilder
import params.RequestParams
import app.listener.BasePresenter
import app.login.model.CommitModel
import app.dispatch2.SchedulerUtils as SchedulerCompose
import app.ui.presenter2.SwitchConsumer
import app.ui.presenter2.TaggedConsumer
import app.view2.ProfileView
import java.util.Objects

class CommitPresenter : BasePresenter<ProfileView>() {

    private val model: CommitModel by lazy {
        CommitModel()
    }

    fun submit(data: RequestParams) {
        checkViewAttached()
        // 触发 model 的懒加载
        Objects.requireNonNull(model)
        val requestBody = RequestBodyBuilder.create(data)
        val disposable = SchedulerCompose.ioToMain(
            RetrofitManager.service.quickLogin(requestBody),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        )
            .subscribe(
                SwitchConsumer(this),
                TaggedConsumer(this))
        addDisposable(disposable)
    }
}
