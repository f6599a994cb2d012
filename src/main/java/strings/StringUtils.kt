package strings

/** Starts a label that the caller extends with append(). */
object StringUtils {
    fun begin(text: String) = StringBuilder(text)
}
