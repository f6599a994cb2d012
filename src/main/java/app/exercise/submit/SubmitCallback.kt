/*
 * One Consumer class serves as either the success or the error handler of an RxJava subscription,
 * picking its branch with mode. Each branch reads presenter.view when it runs and does nothing if
 * no view is attached. Only refresh decides whether showLoadStatus is called before the result is
 * handed on.
 */
package app.exercise.submit

import app.exception.ErrorMapper
import params.RequestParams
import io.reactivex.functions.Consumer

internal class SubmitCallback(
    private val presenter: AnswerPresenter,
    private val refresh: Boolean,
    // 0: onStateChanged
    // 1: onToggle
    // 2: onError
    private val mode: Int
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(any: Any) {
        when (mode) {
            // Mode 0 always clears the loading status, whatever refresh is.
            0 -> {
                val refresh = this.refresh
                val data = any as RequestParams
                val cb = presenter.view
                if (cb != null) {
                    cb.showLoadStatus()
                    cb.onStateChanged(data, refresh)
                }
            }

            1 -> {
                val refresh = this.refresh
                val data = any as RequestParams
                val cb = presenter.view
                if (cb != null) {
                    // Loading was shown only for non-refresh requests, so it is cleared only then.
                    if (!refresh) {
                        cb.showLoadStatus()
                    }
                    cb.onToggle(data, refresh)
                }
            }

            else -> {
                // Every mode other than 0 and 1 lands here, and the value is cast to Throwable;
                // ErrorMapper.map turns it into the page status text.
                val refresh = this.refresh
                val exception = any as Throwable
                val cb = presenter.view
                if (cb != null) {
                    if (!refresh) {
                        cb.showLoadStatus()
                    }
                    cb.showPageStatus(ErrorMapper.map(exception), ErrorMapper.DEFAULT_TITLE)
                }
            }
        }
    }
}
