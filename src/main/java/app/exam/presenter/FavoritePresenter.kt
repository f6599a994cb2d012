/*
 * Presenter for an ItemToggleListener view with a lazily built FavoriteModel. It sends one detail
 * request through ApiServices, shows a loading message first, and routes the reply or the error
 * back to the view.
 */
package app.exam.presenter

import app.exam.view.ItemToggleListener
import app.listener.BasePresenter
import content.offline.FavoriteModel
import app.exception.ErrorMapper
import app.net.ApiServices
import params.RequestParams
import scheduler.applySchedulers

class FavoritePresenter : BasePresenter<ItemToggleListener>() {
    val model: FavoriteModel by lazy { FavoriteModel() }

    /** Fetches one wrong-question record; the reply goes to the view's onSelected. */
    fun queryDetail(params: RequestParams) {
        checkViewAttached()
        view?.showLoading("请求中...")
        // On success the loading status is cleared before onSelected runs. Failures report
        // errorCode, not unknownCode.
        addDisposable(ApiServices.service.selectErrorQuestionByLogId(params.toRequestBody()).applySchedulers()
            .subscribe({ view?.run { showLoadStatus(); onSelected(it) } },
                { view?.showPageStatus(ErrorMapper.toMessage(it), ErrorMapper.errorCode) }))
    }
}
