/*
 * Sends an account cancellation by password for the attached LogoutAccountActivity and shows a
 * loading message while it runs.
 */
package app.user

import app.consumer.LogoutSuccessConsumer
import app.dispatch2.SchedulerUtils
import app.listener.BasePresenter
import app.net.ApiService
import app.net.ApiServices
import com.telriro.word.ui.user.activity.LogoutAccountActivity
import consumer.ErrorConsumer
import params.RequestParams
import request.RequestBodyBuilder

/** Account cancellation by password, and the recall of a pending cancellation (LogoutTask). */
class LogoutPresenter : BasePresenter<LogoutAccountActivity>() {
    fun getModel(): ApiService = ApiServices.service

    /** {pwd, token} -> member/cancelMember. */
    fun cancelAccount(params: RequestParams) {
        checkViewAttached()
        view?.showLoading("请求中...")
        // The body is built from params. The reply goes to LogoutSuccessConsumer and a failure to
        // ErrorConsumer, each given this presenter.
        addSubscription(SchedulerUtils.ioToMain(getModel().cancelMember(RequestBodyBuilder.build(params)))
            .subscribe(LogoutSuccessConsumer(this), ErrorConsumer(this)))
    }
}
