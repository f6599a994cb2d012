/*
 * Consumer that reports one outcome of a ReplyPresenter request to the presenter's view, with its
 * role fixed by kind at construction. Kinds 0 and 2 take RequestParams, show loadStatus and call
 * onWordReviewed. Kind 1 and every other kind take a Throwable, show loadStatus and show a page
 * status built from ErrorMapper's message and default code.
 */
package app.request

import params.RequestParams
import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer

class ReplyCallback(
    private val presenter: ReplyPresenter,
    private val loadStatus: LoadStatus,
    private val kind: Int
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> {
                val params = arg as RequestParams

                // The view is read when the result arrives, so a null view makes any branch a
                // no-op.
                var baseView = presenter.view
                if (baseView != null) {
                    baseView.showLoadStatus(loadStatus)
                    baseView.onWordReviewed(params)
                }
            }
            1 -> {
                // Passing the wrong argument type for the kind throws ClassCastException at these
                // casts.
                val throwable = arg as Throwable

                val baseView = presenter.view
                if (baseView != null) {
                    baseView.showLoadStatus(loadStatus)
                    val message = ErrorMapper.toMessage(throwable)
                    baseView.showPageStatus(message, ErrorMapper.defaultCode, loadStatus)
                }
            }
            // Runs exactly the same steps as kind 0, so either value selects the success path.
            2 -> {
                val params = arg as RequestParams

                var baseView = presenter.view
                if (baseView != null) {
                    baseView.showLoadStatus(loadStatus)
                    baseView.onWordReviewed(params)
                }
            }
            else -> {
                val throwable = arg as Throwable

                val baseView = presenter.view
                if (baseView != null) {
                    baseView.showLoadStatus(loadStatus)
                    val message = ErrorMapper.toMessage(throwable)
                    baseView.showPageStatus(message, ErrorMapper.defaultCode, loadStatus)
                }
            }
        }
    }
}
