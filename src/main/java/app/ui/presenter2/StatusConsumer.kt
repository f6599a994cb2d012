/*
 * Routes one Rx callback value to a CoursePresenter's view, using the status fixed at construction
 * for the load indicator and, on errors, for the page message too.
 */
package app.ui.presenter2

import com.telriro.commonlib.base.bean.LoadStatus
import app.exception.ErrorMapper
import io.reactivex.functions.Consumer
import params.RequestParams

/**
 * Handles a result (action 0) or an error for the view of [presenter] with the given [status].
 */
class StatusConsumer(
    @JvmField val presenter: CoursePresenter,
    @JvmField val status: LoadStatus,
    @JvmField val action: Int
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        // Any action other than 0 treats the value as a Throwable; a value of the wrong type
        // throws ClassCastException.
        when (action) {
            0 -> {
                // Nothing happens when no view is attached.
                val view = presenter.view
                if (view != null) {
                    view.showLoadStatus(status)
                    view.onStatusChanged(value as RequestParams, status)
                }
            }
            else -> {
                val view = presenter.view
                if (view != null) {
                    view.showLoadStatus(status)
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE, status)
                }
            }
        }
    }
}
