/*
 * Base contract for handling one request identified by index: parseResponse turns the OkHttp
 * Response into a T, onResponse receives a T, and onProgress, onSuccess and onError report against
 * the same index.
 */
package app.download

import okhttp3.Call
import okhttp3.Response

abstract class ResponseCallback<T> {

    @Throws(Exception::class)
    abstract fun parseResponse(response: Response, index: Int): T

    abstract fun onResponse(response: T, index: Int)

    open fun onProgress(progress: Float, transferred: Long, total: Long, index: Int) {
    }

    abstract fun onSuccess(call: Call, index: Int)

    abstract fun onError(call: Call, exception: Exception, index: Int)

    companion object {
        @JvmField
        var DEFAULT_CALLBACK: ResponseCallback<*> = object : ResponseCallback<Any?>() {
            override fun parseResponse(response: Response, index: Int): Any? {
                return null
            }

            override fun onSuccess(call: Call, index: Int) {
            }

            override fun onError(call: Call, exception: Exception, index: Int) {
            }

            override fun onResponse(response: Any?, index: Int) {
            }
        }
    }
}
