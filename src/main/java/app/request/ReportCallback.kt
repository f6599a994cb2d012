/*
 * Consumer that reports one outcome of a RequestPresenter request to the presenter's view, with
 * its role fixed by kind at construction. Kind 0 takes RequestParams, shows loadStatus and calls
 * onWordStarred. Any other kind takes a Throwable and shows a page status built from ErrorMapper's
 * message and default code.
 */
package app.request

import params.RequestParams
import app.exception.ErrorMapper
import app.listener.BaseView
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer

class ReportCallback(
    private val presenter: RequestPresenter,
    private val loadStatus: LoadStatus,
    private val kind: Int
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> {
                val params = arg as RequestParams

                var baseView = presenter.view
                if (baseView != null) {
                    baseView.showLoadStatus(loadStatus)
                    baseView.onWordStarred(params)
                }
            }
            else -> {
                val throwable = arg as Throwable

                val baseView = presenter.view
                if (baseView != null) {
                    // Unlike the success branch, this call gets no loadStatus; loadStatus reaches
                    // the view only through showPageStatus.
                    baseView.showLoadStatus()
                    val message = ErrorMapper.toMessage(throwable)
                    baseView.showPageStatus(message, ErrorMapper.defaultCode, loadStatus)
                }
            }
        }
    }
}
