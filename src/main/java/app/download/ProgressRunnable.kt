/*
 * Carries one progress report to either a FileDownloadCallback or a ResultCallback, chosen by
 * which constructor ran; mode records that choice, and run casts target back to match it.
 */
package app.download

import app.dialog.listener.ResultCallback

class ProgressRunnable : Runnable {

    private val target: Any
    private val transferred: Long
    private val total: Long
    private val index: Int
    private val mode: Int

    /** File download progress push */
    constructor(callback: FileDownloadCallback, transferred: Long, total: Long, index: Int) {
        mode = 0
        target = callback
        this.transferred = transferred
        this.total = total
        this.index = index
    }

    /** Result callback progress push */
    constructor(callback: ResultCallback, index: Int, transferred: Long, total: Long) {
        // This constructor takes index before the byte counts, unlike the download one.
        mode = 1
        target = callback
        this.transferred = transferred
        this.total = total
        this.index = index
    }

    override fun run() {
        if (mode != 0) {
            val callback = target as ResultCallback
            callback.onProgress(index, transferred, total)
        } else {
            val callback = target as FileDownloadCallback
            // The fraction is transferred over total, e.g. 512 of 2048 gives 0.25; the
            // ResultCallback branch receives only the raw counts.
            callback.onProgress(transferred * 1.0F / total, transferred, total, index)
        }
    }
}
