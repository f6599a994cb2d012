/*
 * Delivers a loaded RequestParams result to a CoursePresenter's view after updating its load
 * status, skipping it when no view is attached.
 */
package app.ui.presenter2

import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams

/**
 * Passes a loaded result to the view of [presenter]; [action] selects the callback.
 */
class ViewConsumer(
    @JvmField val presenter: CoursePresenter,
    @JvmField val action: Int
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        // Action 0 uses LAYOUT and onFourthAction; every other code uses the no-argument
        // showLoadStatus and onThirdAction. A value that is not RequestParams throws.
        when (action) {
            0 -> {
                val view = presenter.view
                if (view != null) {
                    view.showLoadStatus(LoadStatus.LAYOUT)
                    view.onFourthAction(value as RequestParams)
                }
            }
            else -> {
                val view = presenter.view
                if (view != null) {
                    view.showLoadStatus()
                    view.onThirdAction(value as RequestParams)
                }
            }
        }
    }
}
