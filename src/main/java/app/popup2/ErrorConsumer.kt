package app.popup2

import app.listener.BaseView
import com.blankj.utilcode.util.a_2
import com.blankj.utilcode.util.g_2
import com.telriro.commonlib.base.bean.LoadStatus
import app.exception.ErrorMapper
import gb.b_2

/**
 * kind 0 shows the mapped error as page status, but only when a_2.b() returns a BaseView. Any
 * other kind just passes the message to g_2.a.
 */
class ErrorConsumer (val kind: Int) : b_2<Any> {

    override fun accept(o: Any) {
        when (kind) {
            0 -> {
                val e = o as Throwable
                var message = ErrorMapper.getMessage(e);
                (a_2.b() as? BaseView)?.showPageStatus(
                    message, ErrorMapper.errorCode, LoadStatus.OPERATE
                )
            }

            else -> {
                val e = o as Throwable;
                g_2.a(ErrorMapper.getMessage(e))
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
