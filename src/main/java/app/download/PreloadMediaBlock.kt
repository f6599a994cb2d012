/*
 * Drains repository.pendingPaths from the front, downloading each path on the IO dispatcher, then
 * logs the time since startTimeMs.
 */
package app.download

import app.repository.OrderRepository
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Downloads the rest of the session's media queue in the background, once. */
class PreloadMediaBlock(
    private val repository: OrderRepository,
    private val startTimeMs: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.isPreloaded = true
        // The flag is set before the first download. The list is re-checked on each pass, so paths
        // added meanwhile are fetched too.
        while (repository.pendingPaths.isNotEmpty()) {
            val path = repository.pendingPaths.removeAt(0)
            withContext(Dispatchers.IO) { repository.download(path) }
        }
        LogUtils.d("预加载耗时:" + (System.currentTimeMillis() - startTimeMs))
    }
}
