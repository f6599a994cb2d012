/*
 * Logs in by checking the attached view, showing a status text, and sending the RequestParams as a
 * body to the login endpoint through ioToMain. Both the result and the error are handled by
 * consumers built with this presenter, ResultConsumer2 and ResultConsumer3, and the subscription
 * is registered through addDisposable.
 */
package app.login.presenter

import app.net.ApiServices as RetrofitManager
import request.RequestBodyBuilder
import params.RequestParams
import app.listener.BasePresenter
import app.login.model.LoginModel
import app.dispatch2.SchedulerUtils as SchedulerCompose
import app.ui.presenter2.ResultConsumer2
import app.ui.presenter2.ResultConsumer3
import app.view2.SessionView
import java.util.Objects

/**
 * 登录
 */
class LoginPresenter : BasePresenter<SessionView>() {

    private val model: LoginModel by lazy {
        LoginModel()
    }

    /**
     * 登录
     */
    fun login(json: RequestParams) {
        checkViewAttached()
        view?.showError("登录中...")
        // 触发 model 的懒加载
        Objects.requireNonNull(model)
        val requestBody = RequestBodyBuilder.create(json)
        // This uses the same login endpoint as AuthPresenter but with a different pair of
        // consumers.
        val disposable = SchedulerCompose.ioToMain(
            RetrofitManager.service.login(requestBody),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        )
            .subscribe(
                ResultConsumer2(this),
                ResultConsumer3(this))
        addDisposable(disposable)
    }


}
