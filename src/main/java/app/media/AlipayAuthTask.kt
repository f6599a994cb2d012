package app.media

import android.os.Message
import com.alipay.sdk.app.AuthTask
import com.blankj.utilcode.util.j_2

class AlipayAuthTask(
    private val holder: ActivityHandlerHolder,
    private val authInfo: String
) : j_2.b_2() {

    override fun a(): Any {
        val authResult = AuthTask(holder.activity).authV2(authInfo, true)
        val msg = Message()
        msg.what = 1
        msg.obj = authResult
        return msg
    }

    override fun e(result: Any?) {
        val msg = result as Message?
        msg?.let {
            holder.handler.sendMessage(it)
        }
    }

    override fun d(e: Throwable?) {
    }
}
