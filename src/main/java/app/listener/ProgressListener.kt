package app.listener

/** Progress of a batch of downloads: how many are done so far, and the end of the batch. */
interface ProgressListener {
    fun onProgress(progress: Int)

    fun onFinished()
}
