/*
 * Streams an OkHttp response body into a file under cacheDir and reports progress as it goes.
 * parseResponse takes one of two paths, chosen by resumed. The resumable path opens the file with
 * RandomAccessFile, appends after the bytes already on disk and reads the expected total from an
 * MMKV store keyed per file. The plain path overwrites the file and stores the body size there.
 * Progress and completion runnables are posted through RequestDispatcher.mainHandler, and
 * onResponse passes the returned file to onFileReady.
 */
package app.download

import app.click.listener.FileKeyUtils
import com.tencent.mmkv.MMKV
import net.zalvilix.CallbackTask
import net.zalvilix.RequestDispatcher
import okhttp3.Call
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import kotlin.jvm.internal.Ref

open class FileDownloadCallback : ResponseCallback<File?> {

    /**
     * Id of the MMKV store that holds each file's expected total size; both paths write to it, and
     * the resumable path reads it back.
     */
    val mmkvId: String = "mmkvVideoCacheFile"
    var cacheDir: String? = null
    var fileName: String? = null
    /**
     * Selects the appending path in parseResponse; false rewrites the file from its start.
     */
    var resumed: Boolean = false

    constructor() {
    }

    constructor(dir: String?, name: String?) {
        cacheDir = dir
        fileName = name
    }

    open fun onFileReady(file: File?, index: Int) {
    }

    override fun onResponse(response: File?, index: Int) {
        onFileReady(response, index)
    }

    @Throws(IOException::class)
    override fun parseResponse(response: Response, index: Int): File? {
        // A missing body or an unset cacheDir returns null before any file is created.
        val body = response.body() ?: return null
        val dir = cacheDir ?: return null

        if (resumed) {
            val readBuffer = ByteArray(5242880)
            val total = Ref.LongRef()
            var input: InputStream? = null
            var accessFile: RandomAccessFile? = null

            try {
                total.element = body.contentLength()
                input = body.byteStream()
                val dirFile = File(dir)
                if (!dirFile.exists()) dirFile.mkdirs()
                // Without fileName the file is named after the current time in milliseconds, so
                // every such call writes a new file.
                val file = File(dirFile, fileName ?: System.currentTimeMillis().toString())
                accessFile = RandomAccessFile(file, "rw")
                var now = 0L
                var stop = false
                // RandomAccessFile in "rw" mode has already created the file, so this branch reads
                // the byte count already on disk; with existing bytes the stored total wins over
                // this response's length, and an empty file stores this response's length instead.
                if (file.exists()) {
                    now = file.length()
                    total.element = if (now > 0L) {
                        MMKV.mmkvWithID(mmkvId).decodeLong(FileKeyUtils.key(file.absolutePath), total.element)
                    } else {
                        MMKV.mmkvWithID(mmkvId).encode(FileKeyUtils.key(file.absolutePath), total.element)
                        total.element
                    }
                    // A negative total always appends; otherwise the transfer is skipped once the
                    // file reaches the total, e.g. 4000 bytes on disk against 10000 seeks to 4000,
                    // while 10000 on disk returns the file untouched.
                    if (now < total.element || total.element < 0L) {
                        accessFile.seek(now)
                    } else {
                        stop = true
                    }
                }

                if (!stop) {
                    var lastTime = 0L
                    while (true) {
                        val read = input.read(readBuffer)
                        if (read == -1) break
                        now += read.toLong()
                        accessFile.write(readBuffer, 0, read)
                        // Progress is posted at most once per 600 ms; lastTime starts at 0, so the
                        // first chunk always reports, and the completion task covers the bytes
                        // after the last report.
                        if (System.currentTimeMillis() - lastTime < 600L) continue
                        lastTime = System.currentTimeMillis()
                        // The shared LongRef is passed rather than its value, so UpdateRunnable
                        // reads the total when it runs.
                        RequestDispatcher.mainHandler.post(UpdateRunnable(this, now, total, index))
                    }
                    // Completion is posted only when the loop reaches end of stream; read or write
                    // errors leave as IOException after the finally block closes the streams.
                    RequestDispatcher.mainHandler.post(CallbackTask(this, total, index))
                }
                return file
            } finally {
                // Close failures are swallowed so they do not replace the returned file or an
                // exception already thrown.
                try {
                    body.close()
                    input?.close()
                } catch (e: IOException) {
                }
                try {
                    accessFile?.close()
                } catch (e: IOException) {
                }
            }
        }

        val smallBuffer = ByteArray(4096)
        var inputStream: InputStream? = null
        var output: FileOutputStream? = null

        try {
            inputStream = body.byteStream()
            val bodySize = body.contentLength()
            val dirFile = File(dir)
            if (!dirFile.exists()) dirFile.mkdirs()
            val file = File(dirFile, fileName ?: System.currentTimeMillis().toString())
            // The plain path always stores this response's length as the total, which a later
            // resumed call on the same path compares against.
            MMKV.mmkvWithID(mmkvId).encode(FileKeyUtils.key(file.absolutePath), bodySize)
            output = FileOutputStream(file)
            var received = 0L
            var lastUpdate = 0L
            while (true) {
                val read = inputStream.read(smallBuffer)
                if (read == -1) break
                received += read.toLong()
                output.write(smallBuffer, 0, read)
                // Same throttling as the resumable path, at 800 ms; the final figures come from
                // CompleteRunnable.
                if (System.currentTimeMillis() - lastUpdate < 800L) continue
                lastUpdate = System.currentTimeMillis()
                RequestDispatcher.mainHandler.post(ProgressRunnable(this, received, bodySize, index))
            }
            RequestDispatcher.mainHandler.post(CompleteRunnable(this, bodySize, index))
            output.flush()
            return file
        } finally {
            try {
                body.close()
                inputStream?.close()
            } catch (e: IOException) {
            }
            try {
                output?.close()
            } catch (e: IOException) {
            }
        }
    }

    override fun onSuccess(call: Call, index: Int) {
    }

    override fun onError(call: Call, exception: Exception, index: Int) {
    }
}
