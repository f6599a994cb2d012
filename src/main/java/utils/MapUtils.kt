package utils

import android.os.Handler
import android.os.Looper

/**
 * Reads the maps the server replies are parsed into (a non-map reads as empty). JSON numbers arrive as Double and ids sometimes as text, so a
 * value is converted to the type of the caller's default; a missing or unconvertible value gives the default.
 */
object MapUtils {
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getValue(map: Any?, key: String, default: T): T {
        val v = (map as? Map<*, *>)?.get(key) ?: return default
        val n = v as? Number ?: v.toString().trim().toDoubleOrNull()
        return (when (default) {
            is String -> if (v is Number && v.toDouble() % 1.0 == 0.0) v.toLong().toString() else v.toString()
            is Int -> n?.toInt()
            is Long -> n?.toLong()
            is Float -> n?.toFloat()
            is Double -> n?.toDouble()
            is Boolean -> v as? Boolean ?: v.toString().toBooleanStrictOrNull()
            else -> v
        } ?: default) as T
    }

    /** The list of maps under [key], or null when there is none. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun getMapList(map: Map<*, *>?, key: String): MutableList<MutableMap<String, Any?>>? =
        (map?.get(key) as? List<*>)?.filterIsInstance<Map<*, *>>()?.mapTo(ArrayList()) { it as MutableMap<String, Any?> }

    /** Stores [value] under [key] in a map the caller holds as read-only. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun put(map: Map<*, *>, key: String, value: Any?) {
        (map as MutableMap<String, Any?>)[key] = value
    }

    /** Runs [action] on the main thread. */
    @JvmStatic
    fun post(action: () -> Unit) {
        mainHandler.post(action)
    }

    /** Runs [action] on the main thread after [delayMillis]. */
    @JvmStatic
    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        mainHandler.postDelayed(action, delayMillis)
    }
}

/** [MapUtils.getValue] on this map. */
fun <T> Map<*, *>?.getValue(key: String, default: T): T = MapUtils.getValue(this, key, default)

/** [MapUtils.getMapList] on this map. */
fun Map<*, *>?.getMapList(key: String): MutableList<MutableMap<String, Any?>>? = MapUtils.getMapList(this, key)
