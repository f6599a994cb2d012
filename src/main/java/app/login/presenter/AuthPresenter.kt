/*
 * Sends a verification code request and a login request to ApiServices. Each call first checks
 * that the view is attached, then shows a status text through the view's showError. It builds the
 * request body from the RequestParams and runs the call through ioToMain. sendCode hands its
 * results to SwitchConsumer and TaggedConsumer, and login hands them to ResultConsumer and
 * ErrorConsumer, each created with this presenter.
 */
package app.login.presenter

import app.net.ApiServices as RetrofitManager
import request.RequestBodyBuilder
import params.RequestParams
import app.listener.BasePresenter
import app.login.model.AuthModel
import app.dispatch2.SchedulerUtils as SchedulerCompose
import app.ui.presenter2.ErrorConsumer
import app.ui.presenter2.ResultConsumer
import app.ui.presenter2.SwitchConsumer
import app.ui.presenter2.TaggedConsumer
import app.view2.DownloadView
import java.util.Objects

/**
 * 登录
 */
class AuthPresenter : BasePresenter<DownloadView>() {
    private val model: AuthModel by lazy {
        AuthModel()
    }

    //发送验证码
    fun sendCode(json: RequestParams) {
        // Runs before the view is touched or any request is made.
        checkViewAttached()
        view?.showError("正在发送验证码...")
        // 触发 model 的懒加载
        Objects.requireNonNull(model)
        val requestBody = RequestBodyBuilder.create(json)
        val disposable = SchedulerCompose.ioToMain(
            RetrofitManager.service.sendCode(requestBody),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        )
            .subscribe(
                SwitchConsumer(this), TaggedConsumer(this))
        // Registers the subscription with the presenter so it is held with its other
        // subscriptions.
        addDisposable(disposable)
    }

    //登录
    fun login(json: RequestParams) {
        checkViewAttached()
        view?.showError("登录中...")
        // 触发 model 的懒加载
        Objects.requireNonNull(model)
        val requestBody = RequestBodyBuilder.create(json)
        val disposable = SchedulerCompose.ioToMain(
            RetrofitManager.service.login(requestBody),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        )
            .subscribe(
                ResultConsumer(this), ErrorConsumer(this))
        addDisposable(disposable)
    }
}
