/*
 * RxJava consumer for OrderSubmitPresenter whose mode picks the branch. Mode 0 reports a Throwable
 * as page status; any other mode resets load status and starts the download with the
 * RequestParams.
 */
package app.ui.presenter

import params.RequestParams
import app.exception.ErrorMapper
import io.reactivex.functions.Consumer

/**
 * mode 0: 错误回调，其他: 关闭加载状态并回调结果
 */
class ErrorConsumer(private val owner: OrderSubmitPresenter, private val mode: Int) :
    Consumer<Any> {
    override fun accept(t: Any) {
        when (mode) {
            0 -> {
                // A mode-0 instance must only receive Throwables, or this cast throws
                // ClassCastException.
                val throwable = t as Throwable
                owner.view?.showPageStatus(ErrorMapper.handleException(throwable), ErrorMapper.errorCode)
            }
            else -> {
                val data = t as RequestParams
                // With a detached (null) view nothing runs.
                owner.view?.run {
                    showLoadStatus()
                    onDownloadStart(data)
                }
            }
        }
    }
}
