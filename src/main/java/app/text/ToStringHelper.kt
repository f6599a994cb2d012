package app.text

object ToStringHelper {
    /** Ends the started [text] with [value] and the closing [end] mark. */
    @JvmStatic
    fun join(text: StringBuilder, value: Any?, end: Char): String = text.append(value).append(end).toString()
}
