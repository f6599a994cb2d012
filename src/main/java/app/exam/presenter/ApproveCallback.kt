/*
 * Turns one RxJava emission into view updates for an ApprovePresenter. With kind 0 the item is
 * cast to RequestParams and passed to onWatch. With any other kind it is cast to Throwable and
 * shown as a mapped message with the unknown code.
 */
package app.exam.presenter

import app.exception.ErrorMapper
import com.telriro.commonlib.base.bean.LoadStatus
import io.reactivex.functions.Consumer
import params.RequestParams

class ApproveCallback : Consumer<Any> {

    // 0：结果回调；其他：错误回调
    val kind: Int
    val presenter: ApprovePresenter
    val status: LoadStatus

    constructor(presenter: ApprovePresenter, status: LoadStatus, kind: Int) {
        this.kind = kind
        this.presenter = presenter
        this.status = status
    }

    override fun accept(t: Any) {
        when (this.kind) {
            0 -> {
                // With no view attached this returns before the cast, so the item is dropped.
                val v = presenter.view ?: return
                val p = t as RequestParams
                v.showLoadStatus(this.status)
                v.onWatch(p)
            }
            else -> {
                val v = presenter.view ?: return
                val e = t as Throwable
                v.showLoadStatus(this.status)
                v.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.unknownCode, this.status)
            }
        }
    }
}
