/*
 * Turns an HTTP string callback into Handler messages. The handler is held through a
 * SoftReference, so nothing is sent once it has been collected. A success posts the response with
 * what set to successWhat and arg1 set to errorArg.
 */
package app.media

import android.os.Handler
import android.os.Message
import com.blankj.utilcode.util.LogUtils
import app.download.StringCallback
import okhttp3.Call
import java.lang.ref.SoftReference

class RequestCallback internal constructor(private val handlerRef: SoftReference<Handler>, private val useErrorCode: Boolean, private val url: String, private val errorArg: Int, private val successWhat: Int) : StringCallback() {
    override fun onError(call: Call, e: Exception, id: Int) {
        LogUtils.d("onFailure:msg=" + e.localizedMessage)
        handlerRef.get()?.let {
            // With useErrorCode set, errors arrive as what 201 with arg1 0; otherwise they arrive
            // as what 0 with arg1 set to errorArg.
            val msg = Message.obtain(it, if (useErrorCode) 201 else 0, "url=" + url + " error=" + e.message)
            msg.arg1 = if (useErrorCode) 0 else errorArg
            msg.sendToTarget()
        }
    }

    override fun onResponse(response: String, id: Int) {
        LogUtils.d(response)
        handlerRef.get()?.let {
            val msg = Message.obtain(it, successWhat, response)
            msg.arg1 = errorArg
            msg.sendToTarget()
        }
    }
}
