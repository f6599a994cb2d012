package net.zalvilix

import app.download.ResponseCallback
import jc.Call
import jc.Callback
import jc.RealCall
import jc.Response
import java.io.IOException
import mc.RealConnection
import kc.Util
import jc.OkHttpClient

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

    /**
     * A cancelled call, or a message exactly equal to CANCEL, goes to deliverSuccess rather than
     * being reported as an error.
     */
    override fun onFailure(call: Call, e: IOException) {
        if ((call as RealCall).isCanceled) { // 回调主线程
            manager.deliverSuccess(call, callback, requestId)
        } else if ("CANCEL" == e.localizedMessage) {
            manager.deliverSuccess(call, callback, requestId)
        } else {
            // Only a message equal to timeout can trigger the client reset.
            if ("timeout" == e.localizedMessage) {
                call.cancel()
                val currentTimeMillis = java.lang.System.currentTimeMillis()
                // 上次回话过期时间
                if (currentTimeMillis - manager.lastTimeoutMillis > 2 * 60 * 1000) {
                    val okHttpClient = manager.client!!
                    // 分发器
                    val dispatcher = okHttpClient.dispatcher
                    // 将所有call全部取消
                    synchronized(dispatcher) {
                        for (asyncCall in dispatcher.readyAsyncCalls) { // 取消等待中的所有call
                            asyncCall.get().cancel()
                        }
                        for (asyncCall in dispatcher.runningAsyncCalls) { // 取消执行中的所有call
                            asyncCall.get().cancel()
                        }
                        for (okCall in dispatcher.runningSyncCalls) { // 取消执行中的所有call
                            okCall.cancel()
                        }
                    }
                    val connectionPool = manager.client!!.connectionPool
                    val arrayList = ArrayList<RealConnection>()
                    synchronized(connectionPool) {

                        val it = connectionPool.connections.iterator()
                        while (it.hasNext()) { // 内部池子
                            val realConnection = it.next()

                            // Only connections with no allocations are removed. Busy ones stay in
                            // the pool.
                            if (realConnection.allocations.isEmpty()) {
                                // noNewStreams keeps this connection from being handed out again
                                // before its socket closes.
                                realConnection.noNewStreams = true //集合是空的 回调关闭并移除
                                arrayList.add(realConnection)
                                it.remove()
                            }

                        }
                    }
                    // Sockets are closed after the pool lock is released.
                    for (realConnection2 in arrayList) {
                        // 关闭
                        Util.closeQuietly(realConnection2.socket())
                    }
                    // Later requests use a new client with its own dispatcher and pool.
                    manager.client = OkHttpClient()

                    manager.lastTimeoutMillis = currentTimeMillis
                }
            }


            // The timeout is still reported as a failure after any reset.
            manager.deliverFailure(call, e, callback, requestId)


        }
    }

    override fun onResponse(call: Call, response: Response) {

        try {
            // Cancellation takes precedence over the response content.
            if ((call as RealCall).isCanceled) {
                // 回调主线程

                manager.deliverSuccess(
                    call, callback, requestId
                )
            } else {
                // 回调不能为空
                callback!!
                // A non-2xx code becomes an IOException carrying the code, for example 404.
                if (!response.isSuccessful) {


                    manager.deliverFailure(
                        call,
                        IOException("request failed , reponse's code is : " + response.code),
                        callback,
                        requestId
                    )
                } else {
                    //业务逻辑处理
                    val obj = callback!!.parseResponse(response, requestId)
                    // 回调主线程
                    val resCallback = callback
                    // Parsing runs on the calling thread. Only the parsed result is posted to the
                    // main thread.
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
            // Exceptions from parsing, or from a null callback, end up here. A message containing
            // CANCEL counts as cancellation.
            if ((call as RealCall).isCanceled) {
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
            // The body is closed on every path, including after a parse failure.
            if (response.body != null) {
                response.body!!.close()
            }
        }
    }

}
