/*
 * Reports a request failure to a CoursePresenter's view, mapping the Throwable through ErrorMapper
 * and doing nothing when no view is attached; action 0 uses LAYOUT, other codes use the forms
 * without a status.
 */
package app.ui.presenter2

import com.telriro.commonlib.base.bean.LoadStatus
import app.exception.ErrorMapper
import io.reactivex.functions.Consumer

/**
 * Shows a request error on the view of [presenter]; [action] selects the status used.
 */
class ThrowableConsumer(
    @JvmField val presenter: CoursePresenter,
    @JvmField val action: Int
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        // Any action other than 0 falls to the else branch; a value that is not a Throwable throws
        // ClassCastException in either branch.
        when (action) {
            0 -> {
                val view = presenter.view
                if (view != null) {
                    val status = LoadStatus.LAYOUT
                    view.showLoadStatus(status)
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE, status)
                }
            }
            else -> {
                val view = presenter.view
                if (view != null) {
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
        }
    }
}
