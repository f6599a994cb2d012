/*
 * Runs an Alipay payV2 call on a background thread with PayContext's activity, wraps the result in
 * a Message with what set to 1, and on success sends that Message through PayContext's handler on
 * the main thread.
 */
package app.pay2

import android.os.Message
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ThreadUtils

class AlipayPayTask(
    private val payContext: PayContext,
    private val payInfo: String
) : ThreadUtils.SimpleTask<Any?>() {
    override fun onFail(e: Throwable?) {
    }

    override fun onSuccess(result: Any?) {
        val message = result as Message?
        if (message != null) {
            payContext.handler.sendMessage(message)
        }
    }

    override fun doInBackground(): Any? {
        val payTask = PayTask(payContext.activity)
        val payResult = payTask.payV2(payInfo, true)
        val msg = Message()
        msg.what = 1
        msg.obj = payResult
        return msg
    }
}
