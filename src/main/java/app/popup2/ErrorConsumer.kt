package app.popup2

import app.listener.BaseView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.telriro.commonlib.base.bean.LoadStatus
import app.exception.ErrorMapper
import io.reactivex.functions.Consumer

/**
 * kind 0 shows the mapped error as page status, but only when ActivityUtils.getTopActivity() returns a BaseView. Any
 * other kind just passes the message to LogUtils.a.
 */
class ErrorConsumer (val kind: Int) : Consumer<Any> {

    override fun accept(o: Any) {
        when (kind) {
            0 -> {
                val e = o as Throwable
                var message = ErrorMapper.getMessage(e);
                (ActivityUtils.getTopActivity() as? BaseView)?.showPageStatus(
                    message, ErrorMapper.errorCode, LoadStatus.OPERATE
                )
            }

            else -> {
                val e = o as Throwable;
                LogUtils.a(ErrorMapper.getMessage(e))
            }
        }
    }
    companion object {
        /**
         * Shared stateless instances, reusable across subscriptions.
         */
        val SHOW_ERROR = ErrorConsumer(0)
        val LOG_ERROR = ErrorConsumer(1)
    }
}
