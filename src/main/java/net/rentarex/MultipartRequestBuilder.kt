/*
 * Collects form params and file parts into a POST RequestCall. Entries added to the files list are
 * sent along with params and headers.
 */
package net.rentarex

import net.dorrenex.PostRequest
import net.dorrenex.RequestCall
import java.io.File
import java.util.LinkedHashMap

class MultipartRequestBuilder : BaseRequestBuilder<MultipartRequestBuilder>() {
    class FileInput(val key: String, val filename: String, val file: File) {
        override fun toString(): String {
            return "FileInput{key='null', filename='null', file=null}"
        }
    }

    val files: MutableList<FileInput> = ArrayList()

    /**
     * params is created lazily. A null value is stored as given, and a repeated key keeps only its
     * last value.
     */
    fun addParam(key: String, value: String?): MultipartRequestBuilder {
        if (params == null) {
            params = LinkedHashMap()
        }
        params!![key] = value
        return this
    }

    fun build(): RequestCall {
        return RequestCall(PostRequest(url, tag, params, headers, files, 0))
    }
}
