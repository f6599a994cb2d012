/*
 * Holds shared request state and fluent setters. The self type T lets each setter return the
 * concrete builder, so chained calls keep subclass methods.
 */
package net.rentarex

import java.util.LinkedHashMap

abstract class BaseRequestBuilder<T : BaseRequestBuilder<T>> {
    var url: String? = null
    var tag: Any? = null
    var headers: MutableMap<String, String>? = null
    var params: MutableMap<String, String?>? = null

    @Suppress("UNCHECKED_CAST")
    fun addHeader(key: String, value: String): T {
        // Headers are created on first add; insertion order is kept, and a repeated key
        // overwrites.
        if (headers == null) {
            headers = LinkedHashMap()
        }
        headers!![key] = value
        return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun setTag(tag: Any?): T {
        this.tag = tag
        return this as T
    }
}
