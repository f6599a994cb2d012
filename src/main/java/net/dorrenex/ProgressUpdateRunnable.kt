/*
 * Reports one progress snapshot as bytes/total, with the raw counts and the request's id.
 */
package net.dorrenex

import app.download.ResponseCallback

class ProgressUpdateRunnable(private val listener: ResponseCallback<*>, private val bytes: Long, private val total: Long, private val request: PostRequest) : Runnable {
    override fun run() { listener.onProgress(1.0f * bytes / total, bytes, total, request.requestId) }
}
