/*
 * Listener for an operation's completion, its progress sizes and a key paired with a folder path.
 */
package app.dialog.listener

/**
 * 操作的回调
 */
interface ResultCallback {
    fun onDone()
    fun onProgress(progress: Int, completedSize: Long, totalSize: Long)
    fun onPair(key: String, folderPath: String)
}
