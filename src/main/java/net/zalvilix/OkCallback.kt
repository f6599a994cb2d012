/*
 * Receives OkHttp results for one request and hands them to a RequestDispatcher for main-thread
 * delivery. Canceled calls, and failures whose message is exactly "CANCEL", go to deliverSuccess;
 * other failures and non-2xx responses go to deliverFailure. A successful response is parsed by
 * the callback before its result is posted as a CallbackTask.
 */
package net.zalvilix

import app.download.ResponseCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import okhttp3.OkHttpClient

/**
 * @describe 发送成功 处理结果 发送回调主线程
 */

class OkCallback(
    responseManager: RequestDispatcher,
    responseCallback: ResponseCallback<*>?,
    requestID: Int
) : Callback {


    val manager: RequestDispatcher = responseManager
    val callback: ResponseCallback<*>? = responseCallback
    val requestId: Int = requestID

    override fun onFailure(call: Call, e: IOException) {
        if (call.isCanceled) { // 回调主线程
            manager.deliverSuccess(call, callback, requestId)
        } else if ("CANCEL" == e.localizedMessage) {
            manager.deliverSuccess(call, callback, requestId)
        } else {
            // Only an exact "timeout" message gets here. The client is rebuilt only if more than
            // 120000 ms have passed since the last rebuild; while lastTimeoutMillis is still 0,
            // any timeout qualifies.
            if ("timeout" == e.localizedMessage) {
                call.cancel()
                val currentTimeMillis = java.lang.System.currentTimeMillis()
                // 上次回话过期时间
                if (currentTimeMillis - manager.lastTimeoutMillis > 2 * 60 * 1000) {
                    val okHttpClient = manager.client!!
                    // 将所有call全部取消
                    okHttpClient.dispatcher().cancelAll()
                    // Idle connections are closed and removed; busy ones stay in the pool.
                    okHttpClient.connectionPool().evictAll()
                    // The new client is a default OkHttpClient, so the old client's settings are
                    // not carried over to later requests.
                    manager.client = OkHttpClient()

                    manager.lastTimeoutMillis = currentTimeMillis
                }
            }


            // A timeout still reports failure, whether or not the client was rebuilt.
            manager.deliverFailure(call, e, callback, requestId)


        }
    }

    override fun onResponse(call: Call, response: Response) {

        try {
            if (call.isCanceled) {
                // 回调主线程

                manager.deliverSuccess(
                    call, callback, requestId
                )
            } else {
                // 回调不能为空
                callback!!
                // A non-2xx code becomes an IOException naming it; a 404, for example, ends with
                // ": 404".
                if (!response.isSuccessful) {


                    manager.deliverFailure(
                        call,
                        IOException("request failed , reponse's code is : " + response.code()),
                        callback,
                        requestId
                    )
                } else {
                    //业务逻辑处理
                    val obj = callback!!.parseResponse(response, requestId)
                    // 回调主线程
                    val resCallback = callback
                    resCallback?.let {
                        RequestDispatcher.mainHandler.post(
                            CallbackTask(
                                resCallback, obj, requestId
                            )
                        )
                    }

                }
            }
        } catch (e: Exception) {
            // Here "CANCEL" anywhere in the message counts, unlike the exact match in onFailure. A
            // null callback throws at the !! above and reaches deliverFailure, which then returns
            // silently.
            if (call.isCanceled) {
                // 回调主线程
                manager.deliverSuccess(
                    call, callback, requestId
                )
            } else if (e.message?.contains("CANCEL") != true) { // 回调主线程
                manager.deliverFailure(call, e, callback, requestId)
            } else { // 回调主线程
                manager.deliverSuccess(
                    call, callback, requestId
                )
            }
        } finally {
            // The body is closed on every path, so parseResponse must finish reading it before
            // returning.
            if (response.body() != null) {
                response.body()!!.close()
            }
        }
    }

}
