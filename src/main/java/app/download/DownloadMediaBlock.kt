/*
 * Runs as a suspend block: downloads run one at a time on the IO dispatcher, and the listener is
 * called back in the caller's context after each.
 */
package app.download

import app.listener.ProgressListener
import app.repository.OrderRepository
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Downloads the first media files of a session one by one, reporting each to the listener. */
class DownloadMediaBlock(
    private val pendingItems: List<String>,
    private val repository: OrderRepository,
    private val startTimeMs: Long,
    private val listener: ProgressListener
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Downloads run in list order; an exception ends the loop before onFinished.
        pendingItems.forEachIndexed { index, path ->
            withContext(Dispatchers.IO) { repository.download(path) }
            // Counts from 1, so three items report 1, 2, 3.
            listener.onProgress(index + 1)
        }
        LogUtils.d("资源下载耗时:" + (System.currentTimeMillis() - startTimeMs))
        listener.onFinished()
    }
}
