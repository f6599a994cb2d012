/*
 * Sends an account logout request when invoked as a no-argument function: it builds params with
 * the token and the activity's logId, shows a loading message, and subscribes to logoutAccount
 * through SchedulerHelper.ioToMain. Results go to LogoutSuccessConsumer and LogoutErrorConsumer,
 * both bound to the activity's presenter.
 */
package app.user

import consumer.ErrorConsumer as LogoutErrorConsumer
import app.consumer.LogoutSuccessConsumer
import request.RequestBodyBuilder as BodyConverter
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils as SchedulerHelper
import params.RequestParams
import app.ui.income.MmkvLoader
import com.telriro.word.ui.user.activity.LogoutAccountActivity
import java.util.Objects

class LogoutTask(@JvmField val activity: LogoutAccountActivity) : () -> Unit {
    override fun invoke() {
        val params = RequestParams(null)
        MmkvLoader.loadFromMmkv(
            "userLoginInfoFile",
            "userToken",
            "",
            "mmkvWithID(USER_LOGIN_FI…g(UserInfo.KEY_TOKEN, \"\")",
            params,
            "token"
        )
        // The logId is read from the activity at call time.
        params.put("logId", activity.logId)

        val presenter = activity.presenter
        presenter.checkViewAttached()
        presenter.view?.showLoading("请求中...")
        val model = presenter.getModel()
        val requestBody = BodyConverter.build(params)
        // Throws NullPointerException when the presenter has no model, before the request is made.
        Objects.requireNonNull(model)
        val disposable = SchedulerHelper.ioToMain(
            RetrofitManager.service.logoutAccount(requestBody),
            "RetrofitManager.service.…chedulerUtils.ioToMain())"
        ).subscribe(LogoutSuccessConsumer(presenter), LogoutErrorConsumer(presenter))
        // The disposable is registered with the presenter through addSubscription.
        presenter.addSubscription(disposable)
    }
}
