package presenter

import app.exception.ErrorMapper
import com.blankj.utilcode.util.ToastUtils
import dialog.ClearWordBookPopup
import io.reactivex.functions.Consumer

/** A failed reset of the book's study record: ends the popup's loading and shows the mapped message. */
class ErrorConsumer(private val popup: ClearWordBookPopup) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        popup.showLoading(false)
        ToastUtils.showShort(ErrorMapper.toMessage(t))
    }
}
