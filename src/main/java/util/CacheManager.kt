package util

/**
 * Values kept in memory for a number of seconds, e.g. a running SMS countdown that a screen resumes
 * when it is opened again.
 */
class CacheManager private constructor() {
    private val entries = HashMap<String, Pair<Any, Long>>()

    /** Keeps [value] under [key] for [seconds]. */
    @Synchronized
    fun put(key: String, value: Any, seconds: Int) {
        entries[key] = value to System.currentTimeMillis() + seconds * 1000L
    }

    @Synchronized
    private fun find(key: String): Any? {
        val entry = entries[key] ?: return null
        if (entry.second > System.currentTimeMillis()) return entry.first
        entries.remove(key)
        return null
    }

    /** The map kept under [key], or [default] when there is none or it has expired. */
    @Suppress("UNCHECKED_CAST")
    fun get(key: String, default: HashMap<String, Any>?): HashMap<String, Any>? =
        find(key) as? HashMap<String, Any> ?: default

    /** The number kept under [key], or [default]. */
    fun getLong(key: String, default: Long): Long = (find(key) as? Number)?.toLong() ?: default

    companion object {
        private val INSTANCE = CacheManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
