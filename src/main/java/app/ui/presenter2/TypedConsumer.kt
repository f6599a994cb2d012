/*
 * Routes an Rx callback value to a ModelHolder's view with the status fixed at construction:
 * actions 0 and 2 deliver a RequestParams result to onJump, while action 1 and any other code
 * report a Throwable. Each branch does nothing without an attached view.
 */
package app.ui.presenter2

import com.telriro.commonlib.base.bean.LoadStatus
import app.exception.ErrorMapper
import io.reactivex.functions.Consumer
import params.RequestParams

/**
 * Handles results and errors for the view of [presenter] with the given [status];
 * [action] selects the callback.
 */
class TypedConsumer(
    @JvmField val presenter: ModelHolder,
    @JvmField val status: LoadStatus,
    @JvmField val action: Int
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (action) {
            0 -> {
                val view = presenter.view
                if (view != null) {
                    view.showLoadStatus(status)
                    view.onJump(value as RequestParams)
                }
            }
            // Action 1 passes status only to showLoadStatus; the else branch also passes it to
            // showPageStatus.
            1 -> {
                val view = presenter.view
                if (view != null) {
                    view.showLoadStatus(status)
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
            // Identical to action 0; both codes route results to onJump.
            2 -> {
                val view = presenter.view
                if (view != null) {
                    view.showLoadStatus(status)
                    view.onJump(value as RequestParams)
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
