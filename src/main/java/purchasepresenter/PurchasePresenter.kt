package purchasepresenter

import app.callback.PurchaseListener
import app.dispatch2.SchedulerUtils
import app.exception.ErrorMapper
import app.listener.BasePresenter
import app.net.ApiServices
import params.RequestParams
import request.RequestBodyBuilder

/**
 * The word-book detail's presenter: the detail reply reaches onPurchaseDone (through ResultConsumer),
 * the change of the book being learnt reaches onPurchaseStart.
 */
class PurchasePresenter : BasePresenter<PurchaseListener>() {

    /** Makes [bookId] the book the user learns (book/saveStudyBook). */
    fun saveStudyBook(bookId: String?) {
        checkViewAttached()
        view?.showLoading("请求中...")
        val params = RequestBodyBuilder.addCommonParams(RequestParams(null).put("bookId", bookId))
        addSubscription(ApiServices.service.saveStudyBook(RequestBodyBuilder.build(params))
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ view?.run { showLoadStatus(); onPurchaseStart(it) } },
                { view?.run { showLoadStatus(); showPageStatus(ErrorMapper.handleException(it), ErrorMapper.errorCode) } }))
    }
}
