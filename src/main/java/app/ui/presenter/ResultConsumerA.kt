/*
 * Subscribe callback for ModelPresenterB, built once per branch. Mode 0 casts the item to
 * RequestParams and passes it to onReadStart. Any other mode casts it to Throwable and shows the
 * ErrorMapper message and code.
 */
package app.ui.presenter

import params.RequestParams
import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer

/**
 * mode 0: 结果回调，其他: 错误回调
 */
class ResultConsumerA(
    private val owner: ModelPresenterB,
    private val loadStatus: LoadStatus,
    private val mode: Int
) :
    Consumer<Any> {
    override fun accept(t: Any) {
        when (mode) {
            0 -> {
                val data = t as RequestParams
                val view = owner.view
                // Both branches reset load status for the LoadStatus given at construction before
                // reporting, on success and on failure alike.
                view?.showLoadStatus(loadStatus)
                view?.onReadStart(data)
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
