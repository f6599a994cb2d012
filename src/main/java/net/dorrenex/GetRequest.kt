/*
 * Turns the builder prepared by HttpRequest into a bodiless GET request, adding FORCE_NETWORK
 * cache control when useCacheControl is true so the response comes from the network, not the
 * cache.
 */
package net.dorrenex

import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.RequestBody

class GetRequest(url: String?, tag: Any?, params: Map<String, String?>?, headers: Map<String, String>?, requestId: Int, private val useCacheControl: Boolean) : net.dorrenex.HttpRequest(url, tag, params, headers, requestId) {
    override fun buildRequestBody(): RequestBody? = null
    override fun buildRequest(requestBody: RequestBody?): Request {
        requestBuilder.method("GET", null)
        if (useCacheControl) requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        return requestBuilder.build()
    }
}
