package app.exam.presenter

import app.exam.view.ItemSelectListener
import app.listener.BasePresenter
import content.offline.VoteModel
import app.exception.ErrorMapper
import app.net.ApiServices
import io.reactivex.Observable
import params.RequestParams
import scheduler.applySchedulers

class VotePresenter : BasePresenter<ItemSelectListener>() {
    /**
     * model is constructed on first access, not with the presenter.
     */
    val model: VoteModel by lazy { VoteModel() }

    /** Fetches one wrong-word record; the reply goes to the view's onSelected. */
    fun queryDetail(params: RequestParams) = request(ApiServices.service.selectErrorWordByLogId(params.toRequestBody()), true)

    /** Removes the record from the wrong-word log; the reply goes to the view's onDeselected. */
    fun delete(params: RequestParams) = request(ApiServices.service.delErrorWord(params.toRequestBody()), false)

    private fun request(call: Observable<RequestParams>, detail: Boolean) {
        checkViewAttached()
        view?.showLoading("请求中...")
        addDisposable(call.applySchedulers().subscribe({ reply ->
            view?.run { showLoadStatus(); if (detail) onSelected(reply) else onDeselected(reply) }
        }, { view?.showPageStatus(ErrorMapper.toMessage(it), ErrorMapper.errorCode) }))
    }
}
