/*
 * An Rx Consumer that passes a result to the view of a DetailPresenter: kind 0 treats the item as
 * RequestParams data, and any other kind treats it as a Throwable mapped to an error message.
 */
package app.ui.mvp

import app.exception.ErrorMapper
import params.RequestParams
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer

class ResultConsumer(
    private val presenter: DetailPresenter,
    private val status : LoadStatus,
    private val kind: Int
) : Consumer<Any> {

    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val data = t as RequestParams
                // Nothing is shown when the presenter has no view attached, because view is
                // accessed null-safely.
                presenter.view?.apply {
                    showLoadStatus(status)
                    showData(data)
                }
            }

            else -> {
                val throwable = t as Throwable
                presenter.view?.apply {
                    showLoadStatus(status)
                    showPageStatus(
                        ErrorMapper.toMessage(throwable),
                        ErrorMapper.DEFAULT_CODE,
                        status
                    )
                }
            }
        }
    }
}
