/*
 * Holds the URL, tag, parameters, headers and id of a request and fills one OkHttp builder with
 * URL, tag and headers at construction. Subclasses supply body and method; RequestCall calls
 * buildRequestBody, then wrapRequestBody, then buildRequest, and the default wrapping returns the
 * body unchanged.
 */
package net.dorrenex

import app.download.ResponseCallback
import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody

abstract class HttpRequest(url: String?, tag: Any?, params: Map<String, String?>?, headers: Map<String, String>?, requestId: Int) {
    var url: String? = null
    var tag: Any? = null
    var params: Map<String, String?>? = null
    var headers: Map<String, String>? = null
    var requestId: Int
    var requestBuilder: Request.Builder

    init {
        this.requestId = requestId
        this.url = url
        this.tag = tag
        this.headers = headers
        this.params = params
        requestBuilder = Request.Builder()
        // A null url throws here, so no instance exists without a URL on its builder.
        if (url == null) throw IllegalArgumentException("url can not be null.")
        requestBuilder.url(url)
        requestBuilder.tag(tag)
        val headerBuilder = Headers.Builder()
        // A null or empty map leaves the builder's headers untouched; otherwise headers() replaces
        // them with the map's entries.
        headers?.let { h ->
            if (h.isNotEmpty()) {
                for (key in h.keys) {
                    val value = h[key]
                    headerBuilder.add(key, value)
                }
                requestBuilder.headers(headerBuilder.build())
            }
        }
    }

    abstract fun buildRequest(requestBody: RequestBody?): Request
    abstract fun buildRequestBody(): RequestBody?

    open fun wrapRequestBody(requestBody: RequestBody?, callback: ResponseCallback<*>?): RequestBody? = requestBody
}
