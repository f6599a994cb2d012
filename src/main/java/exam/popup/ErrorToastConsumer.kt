/*
 * Shared Rx error consumer: maps any throwable through ErrorMapper and shows it as a short toast.
 */
package exam.popup

import com.blankj.utilcode.util.ToastUtils
import app.exception.ErrorMapper
import io.reactivex.functions.Consumer

object ErrorToastConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ToastUtils.showShort(ErrorMapper.toMessage(throwable))
    }
}
