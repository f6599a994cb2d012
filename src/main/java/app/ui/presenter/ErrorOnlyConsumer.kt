/*
 * Error consumer for OrderSubmitPresenter. Both modes map the Throwable through ErrorMapper and
 * show page status with its error code; any non-zero mode first resets load status.
 */
package app.ui.presenter

import app.exception.ErrorMapper
import io.reactivex.functions.Consumer

/**
 * mode 0: 错误回调，其他: 关闭加载状态并错误回调
 */
class ErrorOnlyConsumer(private val owner: OrderSubmitPresenter, private val mode: Int) :
    Consumer<Any> {
    override fun accept(throwable: Any) {
        when (mode) {
            0 -> {
                val error = throwable as Throwable
                owner.view?.showPageStatus(ErrorMapper.handleException(error), ErrorMapper.errorCode)
            }
            else -> {
                val error = throwable as Throwable
                owner.view?.run {
                    // The load-status reset comes before showPageStatus, so the error display is
                    // the last call on the view.
                    showLoadStatus()
                    showPageStatus(ErrorMapper.handleException(error), ErrorMapper.errorCode)
                }
            }
        }
    }
}
