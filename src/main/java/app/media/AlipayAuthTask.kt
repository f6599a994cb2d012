/*
 * Runs the Alipay authorization call on a background thread and hands its result to the holder's
 * Handler as a Message whose what is 1.
 */
package app.media

import android.os.Message
import com.alipay.sdk.app.AuthTask
import com.blankj.utilcode.util.ThreadUtils

class AlipayAuthTask(
    private val holder: ActivityHandlerHolder,
    private val authInfo: String
) : ThreadUtils.SimpleTask<Any?>() {

    /**
     * The Message is built off the main thread. onSuccess then sends it, so the handler finds the
     * auth result in obj.
     */
    override fun doInBackground(): Any {
        val authResult = AuthTask(holder.activity).authV2(authInfo, true)
        val msg = Message()
        msg.what = 1
        msg.obj = authResult
        return msg
    }

    override fun onSuccess(result: Any?) {
        val msg = result as Message?
        msg?.let {
            holder.handler.sendMessage(it)
        }
    }

    /**
     * On failure no message is sent.
     */
    override fun onFail(e: Throwable?) {
    }
}
