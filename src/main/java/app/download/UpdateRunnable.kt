/*
 * Delivers one progress report for the resumable download path, reading the total from a shared
 * LongRef when it runs, e.g. 3 MB of 12 MB gives 0.25.
 */
package app.download

import kotlin.jvm.internal.Ref

class UpdateRunnable : Runnable {

    private val download: FileDownloadCallback
    private val transferred: Long
    private val totalSize: Ref.LongRef
    private val index: Int

    constructor(callback: FileDownloadCallback, transferred: Long, total: Ref.LongRef, index: Int) {
        download = callback
        this.transferred = transferred
        totalSize = total
        this.index = index
    }

    override fun run() {
        val total = totalSize.element
        download.onProgress(transferred * 1.0F / total, transferred, total, index)
    }
}
