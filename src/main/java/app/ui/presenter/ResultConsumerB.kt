/*
 * Subscribe callback for ModelPresenterC.loadDataWithStatus, built as the pair (this, type, 0) and
 * (this, type, 1). Mode 0 passes the RequestParams result to onShelfRemoved. Other modes show the
 * mapped error page.
 */
package app.ui.presenter

import params.RequestParams
import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer

/**
 * mode 0: 结果回调，其他: 错误回调
 */
class ResultConsumerB(
    private val owner: ModelPresenterC,
    private val loadStatus: LoadStatus,
    private val mode: Int
) :
    Consumer<Any> {
    override fun accept(t: Any) {
        when (mode) {
            0 -> {
                val data = t as RequestParams
                val view = owner.view
                // Load status for this consumer's LoadStatus is reset first in either branch, so
                // the view gets it before the result or error.
                view?.showLoadStatus(loadStatus)
                view?.onShelfRemoved(data)
            }
            else -> {
                val throwable = t as Throwable
                val view = owner.view
                view?.showLoadStatus(loadStatus)
                view?.showPageStatus(ErrorMapper.handleException(throwable), ErrorMapper.errorCode, loadStatus)
            }
        }
    }
}
