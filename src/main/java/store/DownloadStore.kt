/*
 * Keeps watch progress per path in an MMKV store as "progress,duration" text; getInstance ignores
 * its context and returns one shared instance.
 */
package store

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * Watch progress of downloaded videos, by file path: the percent watched and the length in ms.
 */
class DownloadStore private constructor() {
    class Task(val progress: Long, val duration: Long)

    private val mmkv: MMKV get() = MMKV.mmkvWithID("mmkvWatchProgress")

    fun hasTask(path: String): Boolean = mmkv.decodeString(path, null) != null

    fun getTask(path: String): Task? {
        val value = mmkv.decodeString(path, null) ?: return null
        val parts = value.split(",")
        // The value "40,120000" gives Task(40, 120000); with no comma the duration is 0, and a
        // part that is not a number throws a NumberFormatException.
        return Task(parts[0].toLong(), parts.getOrNull(1)?.toLong() ?: 0L)
    }

    fun saveTask(path: String, progress: Long, duration: Long) {
        mmkv.encode(path, "$progress,$duration")
    }

    companion object {
        private val instance = DownloadStore()

        @JvmStatic
        fun getInstance(context: Context): DownloadStore = instance
    }
}
