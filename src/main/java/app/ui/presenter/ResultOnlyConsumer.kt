/*
 * Consumer for OrderSubmitPresenter. Mode 0 passes the RequestParams result straight to
 * onDownloadDone. Any other mode resets load status and then shows the mapped error.
 */
package app.ui.presenter

import params.RequestParams
import app.exception.ErrorMapper
import io.reactivex.functions.Consumer

/**
 * mode 0: 回调结果，其他: 关闭加载状态并错误回调
 */
class ResultOnlyConsumer(private val owner: OrderSubmitPresenter, private val mode: Int) :
    Consumer<Any> {
    override fun accept(value: Any) {
        when (mode) {
            0 -> {
                val data = value as RequestParams
                // No showLoadStatus call is made on this success branch, unlike the error branch.
                owner.view?.onDownloadDone(data)
            }
            else -> {
                val throwable = value as Throwable
                owner.view?.run {
                    showLoadStatus()
                    showPageStatus(ErrorMapper.handleException(throwable), ErrorMapper.errorCode)
                }
            }
        }
    }
}
