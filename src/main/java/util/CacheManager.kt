package util

import android.os.SystemClock

/**
 * A process-wide cache whose entries expire: each value is kept for the seconds given when it was put, then reads as
 * missing.
 */
class CacheManager private constructor() {
    private class Entry(val value: Any?, val expiresAt: Long)

    private val entries = HashMap<String, Entry>()

    @Synchronized
    fun put(key: String, value: Any?, saveSeconds: Int) {
        entries[key] = Entry(value, SystemClock.elapsedRealtime() + saveSeconds * 1000L)
    }

    /** The value under [key] while it lives, else [default]. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(key: String, default: T): T {
        val entry = entries[key] ?: return default
        if (SystemClock.elapsedRealtime() >= entry.expiresAt) {
            entries.remove(key)
            return default
        }
        return entry.value as T
    }

    fun getLong(key: String, default: Long): Long = (get<Any?>(key, null) as? Number)?.toLong() ?: default

    companion object {
        private val instance = CacheManager()

        @JvmStatic
        fun getInstance(): CacheManager = instance
    }
}
