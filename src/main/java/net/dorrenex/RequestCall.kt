/*
 * Turns an HttpRequest into an OkHttp call and starts it: execute builds and wraps the body,
 * builds the request, picks a client, posts a DispatchRunnable to the main handler and enqueues
 * the call with an OkCallback. The call is kept so cancel can stop it.
 */
package net.dorrenex

import app.download.ResponseCallback
import app.imagepicker.DispatchRunnable
import net.zalvilix.OkCallback
import net.zalvilix.RequestDispatcher
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class RequestCall(internal var okHttpRequest: HttpRequest) {
    private var request: Request? = null
    var call: Call? = null
    private var connectTimeout: Long = 0
    var readTimeout: Long = 0
    var writeTimeout: Long = 0

    /**
     * Does nothing until execute has created the call.
     */
    fun cancel() {
        call?.cancel()
    }

    fun execute(callback: ResponseCallback<*>) {
        request = okHttpRequest.buildRequest(okHttpRequest.wrapRequestBody(okHttpRequest.buildRequestBody(), callback))
        // If any timeout is set, the unset ones become 10000 ms and a client derived from the
        // shared one is used; readTimeout 30000 alone gives connect 10000, read 30000, write
        // 10000. The defaults are written back into the fields.
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
            connectTimeout = if (connectTimeout > 0) connectTimeout else 10000
            readTimeout = if (readTimeout > 0) readTimeout else 10000
            writeTimeout = if (writeTimeout > 0) writeTimeout else 10000
            val newBuilder: OkHttpClient.Builder = RequestDispatcher.getInstance()!!.client!!.newBuilder()
            newBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            newBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            newBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            val client: OkHttpClient = newBuilder.build()
            call = client.newCall(request)
        } else call = RequestDispatcher.getInstance()!!.client!!.newCall(request)
        RequestDispatcher.mainHandler.post(DispatchRunnable(callback, this))
        RequestDispatcher.getInstance()?.let { dispatcher ->
            val requestId = okHttpRequest.requestId
            call!!.enqueue(OkCallback(dispatcher, callback, requestId))
        }
    }
}
