package presenter

import app.exception.ErrorMapper
import app.listener.BasePresenter
import com.blankj.utilcode.util.ToastUtils
import dialog.ClearWordBookPopup
import io.reactivex.functions.Consumer

/** A failed request of a presenter (its view shows the page status) or of the reset dialog (loading ends, toast). */
class ErrorConsumer private constructor(private val kind: Int, private val target: Any) : Consumer<Throwable> {
    constructor(presenter: BasePresenter<*>) : this(0, presenter)
    constructor(dialog: ClearWordBookPopup) : this(1, dialog)

    override fun accept(t: Throwable) {
        when (kind) {
            0 -> app.ui.presenter2.ErrorConsumer(target as BasePresenter<*>).accept(t)
            else -> {
                (target as ClearWordBookPopup).showLoading(false)
                ToastUtils.showShort(ErrorMapper.toMessage(t))
            }
        }
    }
}
