/*
 * Builds a GET call: it appends params to url as query parameters, then wraps everything in a
 * RequestCall.
 */
package net.rentarex

import android.net.Uri
import net.dorrenex.GetRequest
import net.dorrenex.RequestCall

open class GetRequestBuilder : BaseRequestBuilder<GetRequestBuilder>() {
    open fun build(): RequestCall {
        // url must be set whenever params is non-null. For example, "a" with {q=1} becomes
        // "a?q=1". build rewrites url, so calling it twice appends the parameters again.
        if (params != null) {
            var url2 = url!!
            val paramMap = params
            if (!paramMap.isNullOrEmpty()) {
                val q = Uri.parse(url2).buildUpon()
                for (k in paramMap.keys) {
                    q.appendQueryParameter(k, paramMap[k])
                }
                url2 = q.build().toString()
            }
            url = url2
        }
        return RequestCall(GetRequest(url, tag, params, headers, 0, false))
    }
}
