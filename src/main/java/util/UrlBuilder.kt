package util

object UrlBuilder {
    /** Starts a text that callers go on appending to. */
    @JvmStatic
    fun build(start: CharSequence) = StringBuilder(start)
}
