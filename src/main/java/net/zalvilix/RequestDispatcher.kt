/*
 * Holds the shared OkHttpClient and posts request results to the main thread. deliverSuccess posts
 * a CallbackTask, and deliverFailure posts a lambda calling onError; both share one main-looper
 * Handler and do nothing for a null callback. OkCallback reads and replaces client and
 * lastTimeoutMillis on timeouts.
 */
package net.zalvilix

import android.os.Handler
import android.os.Looper
import app.download.ResponseCallback
import okhttp3.Call
import okhttp3.OkHttpClient

class RequestDispatcher(client: OkHttpClient?) {
    var client: OkHttpClient? = client ?: OkHttpClient()
    /**
     * Time of the last client rebuild, in epoch milliseconds; 0 means no rebuild yet.
     */
    var lastTimeoutMillis: Long = 0L

    /**
     * Cancels queued calls first, then running ones, whose request tag equals tag.
     */
    fun cancelByTag(tag: Any) {
        // 取消排队等待中的请求
        for (c: Call in this.client!!.dispatcher().queuedCalls()) {
            if (tag == c.request().tag()) {
                c.cancel()
            }
        }
        // 取消正在执行的请求
        // client is read again here, so this pass uses whichever client is current at this point.
        for (c: Call in this.client!!.dispatcher().runningCalls()) {
            if (tag == c.request().tag()) {
                c.cancel()
            }
        }
    }

    // 传递成功的响应到主线程
    fun deliverSuccess(response: Call, reponseCallback: ResponseCallback<*>?, requestID: Int) {
        if (reponseCallback != null) {

            // The Call is passed as data, so CallbackTask takes type 0 and runs onSuccess.
            mainHandler.post(
                CallbackTask(
                    reponseCallback as ResponseCallback<Any>, response, requestID
                )
            )
        } else {
            return
        }

    }

    // 传递失败的响应到主线程
    fun deliverFailure(
        response: Call,
        e: Exception,
        responseCallback: ResponseCallback<*>?,
        requestID: Int
    ) {
        if (responseCallback == null) {
            return
        }
        mainHandler.post {
            responseCallback.onError(
                response, e, requestID
            )
        }
    }


    // 单例模式获取RequestDispatcher对象
    companion object InstanceHolder {
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())
        @JvmField
        @Volatile
        var instance: RequestDispatcher? = null


        fun getInstance(): RequestDispatcher? {
            if (instance == null) {
                synchronized(RequestDispatcher::class.java) {
                    if (instance == null) {
                        instance = RequestDispatcher(null)
                    }
                }
            }
            return instance
        }
    }
}
