package text

/**
 * Substitutes wording in texts shown to the user, from a replacement table the app's configuration may supply;
 * with no table a text stays as it is.
 */
object TextLocalizer {
    /** Text to find -> its replacement, applied in order. */
    @JvmStatic
    val replacements = LinkedHashMap<String, String>()

    @JvmStatic
    fun localize(text: String): String = replacements.entries.fold(text) { acc, (from, to) -> acc.replace(from, to) }
}

/** [TextLocalizer.localize] of this text. */
fun String.localize(): String = TextLocalizer.localize(this)
