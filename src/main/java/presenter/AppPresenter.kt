package presenter

import app.dispatch2.SchedulerUtils
import app.listener.BasePresenter
import app.listener.BaseView
import consumer.ErrorConsumer
import params.RequestParams
import request.RequestBodyBuilder

/** The application's presenter: start-up requests (version, token, config) that belong to no screen. */
class AppPresenter : BasePresenter<BaseView>() {
    private val model = AppModel()

    fun getModel() = model

    /** Asks for the newest version; an update is stored and announced as VersionEvent([flag]). */
    fun checkVersion(params: RequestParams, flag: Int) {
        checkViewAttached()
        addDisposable(getModel().checkVersion(RequestBodyBuilder.build(params))
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResponseConsumer(this, flag), ErrorConsumer(this)))
    }
}
