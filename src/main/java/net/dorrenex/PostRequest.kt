/*
 * Builds a POST body in one of two forms, chosen by whether file inputs are given, and attaches it
 * with the POST method. Without files the params form a URL-encoded body; with files every param
 * and file becomes a multipart/form-data part. A response callback makes the body report write
 * progress to the main thread.
 */
package net.dorrenex

import app.download.ResponseCallback
import net.zalvilix.RequestDispatcher
import net.rentarex.MultipartRequestBuilder
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import java.io.UnsupportedEncodingException
import java.net.URLConnection
import java.net.URLEncoder
import java.util.Objects

class PostRequest(url: String?, tag: Any?, params: Map<String, String?>?, headers: Map<String, String>?, private val formFiles: List<MultipartRequestBuilder.FileInput>?, requestId: Int) : net.dorrenex.HttpRequest(url, tag, params, headers, requestId) {
    override fun buildRequestBody(): RequestBody? {
        // A null or empty file list selects the plain form; with null params as well, the result
        // is an empty form body.
        return if (formFiles == null || formFiles.isEmpty()) {
            val formBodyBuilder = FormBody.Builder()
            if (null != params) {
                for (key in params!!.keys) {
                    val value = params!![key]
                    formBodyBuilder.add(key, value)
                }
            }
            formBodyBuilder.build()
        } else {
            val mMultipartBodyBuilder = MultipartBody.Builder()
            mMultipartBodyBuilder.setType(MultipartBody.FORM)
            if (null != params) for (key in params!!.keys) {
                val headers = Headers.of("Content-Disposition", "form-data; name=\"$key\"")
                val value = params!![key]
                // The part is created with no media type, so it carries no Content-Type header of
                // its own.
                mMultipartBodyBuilder.addPart(MultipartBody.Part.create(headers, RequestBody.create(null, value)))
            }
            for (fileInput in formFiles) {
                // A null entry in formFiles throws NullPointerException here, before any part for
                // it is added.
                Objects.requireNonNull(fileInput)
                val fileNameMap = URLConnection.getFileNameMap()
                var contentTypeFor: String?
                try {
                    // The MIME type is looked up from the URL-encoded filename, so "a b.png" is
                    // looked up as "a+b.png"; when no type is found or encoding fails,
                    // application/octet-stream is used.
                    contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(fileInput.filename, "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    contentTypeFor = null
                }
                if (contentTypeFor == null) contentTypeFor = "application/octet-stream"
                val fileBody = RequestBody.create(MediaType.parse(contentTypeFor), fileInput.file)
                mMultipartBodyBuilder.addFormDataPart(fileInput.key, fileInput.filename, fileBody)
            }
            mMultipartBodyBuilder.build()
        }
    }

    override fun buildRequest(requestBody: RequestBody?): Request {
        requestBuilder.method("POST", requestBody)
        return requestBuilder.build()
    }

    /**
     * Each write of the wrapped body posts a new ProgressUpdateRunnable to the main handler, so
     * progress arrives on that thread with this request's id; without a callback the body is
     * returned as it was.
     */
    override fun wrapRequestBody(requestBody: RequestBody?, callback: ResponseCallback<*>?): RequestBody? =
        if (callback != null) ProgressRequestBody(requestBody, object : ProgressRequestBody.ProgressListener {
            override fun onProgress(bytesWritten: Long, contentLength: Long) {
                RequestDispatcher.mainHandler.post(ProgressUpdateRunnable(callback, bytesWritten, contentLength, this@PostRequest))
            }
        }) else requestBody
}
