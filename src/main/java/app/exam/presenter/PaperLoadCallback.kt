/*
 * Wraps two RequestParams handlers in one RxJava Consumer, and the constructor used fixes kind and
 * arg. The PaperDetailPresenter form clears the loading status and then passes the item and the
 * stored paper id to onEditSaved. The OrderSubmitPresenter form forwards the item to a lambda
 * supplied by the caller.
 */
package app.exam.presenter

import app.listener.BasePresenter
import app.ui.presenter.OrderSubmitPresenter
import io.reactivex.functions.Consumer
import params.RequestParams

class PaperLoadCallback : Consumer<Any> {

    // 0：试卷编辑结果回调；其他：外部回调转发
    val kind: Int
    val presenter: BasePresenter<*>
    val arg: Any

    /**
     * Sets kind 1 and stores the lambda in arg, which accept later casts back to a function.
     */
    constructor(presenter: OrderSubmitPresenter, callBack: (RequestParams) -> Unit) {
        this.kind = 1
        this.presenter = presenter
        this.arg = callBack
    }

    constructor(presenter: PaperDetailPresenter, paperId: String) {
        this.kind = 0
        this.presenter = presenter
        this.arg = paperId
    }

    override fun accept(t: Any) {
        when (this.kind) {
            0 -> {
                val paperId = this.arg as String
                val presenter = this.presenter as PaperDetailPresenter
                // Returns before any cast when the view is detached.
                val v = presenter.view ?: return
                val m = t as RequestParams
                v.showLoadStatus()
                v.onEditSaved(m, paperId)
            }
            else -> {
                val callBack = this.arg as (RequestParams) -> Unit
                val presenter = this.presenter as OrderSubmitPresenter
                // The view is only checked for attachment here, and it is the lambda that receives
                // the params.
                if (presenter.view == null) return
                val m = t as RequestParams
                callBack(m)
            }
        }
    }
}
