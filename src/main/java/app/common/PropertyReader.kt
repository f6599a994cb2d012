package app.common

/** Reads a system property (android.os.SystemProperties, a hidden API reached by reflection). */
object PropertyReader {
    /** The property's value, or [default] when it is unset or cannot be read. */
    fun read(key: String, default: String): String = runCatching {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, default) as String?
    }.getOrNull() ?: default
}
