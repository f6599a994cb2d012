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

    /**
     * Asks for the newest version and stores an update; the start-up checks ([flag] PAGE_FLAG_NONE) tell no screen,
     * as the main tabs check again 1.5 s after they show and offer it (one dialog a launch).
     */
    fun checkVersion(params: RequestParams, flag: Int) {
        checkViewAttached()
        addDisposable(getModel().checkVersion(RequestBodyBuilder.build(params))
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResponseConsumer(this, flag, false), ErrorConsumer(this)))
    }
}
