package app.text

object MessageFormatter {
    /** prefix followed by value's text ("null" for null), as Kotlin's string concatenation. */
    @JvmStatic
    fun format(prefix: String?, value: Any?): String = prefix + value
}
