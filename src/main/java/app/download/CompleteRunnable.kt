/*
 * Posts the final progress report for a non-resumed download, reporting a fraction of 1.0 with
 * both byte counts set to the full body size.
 */
package app.download

class CompleteRunnable : Runnable {

    private val overallSize: Long
    private val index: Int
    private val download: FileDownloadCallback

    constructor(callback: FileDownloadCallback, total: Long, index: Int) {
        download = callback
        overallSize = total
        this.index = index
    }

    override fun run() {
        download.onProgress(1.0F, overallSize, overallSize, index)
    }
}
