package app.dispatch2

import params.RequestParams
import request.RequestBodyBuilder

object RequestDataFactory {
    /** Params parsed from json's text (none for null), with the common params every request carries. */
    @JvmStatic
    fun <T> create(json: T?): RequestParams = RequestBodyBuilder.addCommonParams(RequestParams(json?.toString()))
}
