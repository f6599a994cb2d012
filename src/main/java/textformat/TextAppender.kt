package textformat

object TextAppender {
    /** Appends the parts in order (a label's prefix, the value, its suffix). */
    fun append(builder: StringBuilder, vararg parts: String): StringBuilder {
        parts.forEach { builder.append(it) }
        return builder
    }
}
