package app.common

/** Null-tolerant string tests. */
object StringChecks {
    fun isNullOrEmpty(value: String?): Boolean = value == null || value.isEmpty()
}
