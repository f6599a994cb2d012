/*
 * Wraps another request body so each chunk written to the network is counted and reported, while
 * content type and length come from the wrapped body. writeTo places a counting sink between the
 * delegate and the real sink; a length that fails to load is reported as -1.
 */
package net.dorrenex

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink
import java.io.IOException

class ProgressRequestBody(private var delegate: RequestBody?, private var listener: ProgressListener) : RequestBody() {
    interface ProgressListener {
        fun onProgress(bytesWritten: Long, contentLength: Long)
    }

    override fun contentType(): MediaType? = delegate!!.contentType()
    override fun contentLength(): Long = try { delegate!!.contentLength() } catch (e: IOException) { e.printStackTrace(); -1L }
    override fun writeTo(sink: BufferedSink) {
        val wrappedSink = ProgressForwardingSink(sink)
        val bufferedSink = Okio.buffer(wrappedSink)
        delegate!!.writeTo(bufferedSink)
        // The flush pushes bytes still held in this buffer through the counting sink, so the last
        // chunk is sent and reported.
        bufferedSink.flush()
    }

    private inner class ProgressForwardingSink(sink: Sink) : ForwardingSink(sink) {
        private var bytesWritten: Long = 0
        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            listener.onProgress(bytesWritten, contentLength())
        }
    }
}
