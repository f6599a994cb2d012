package app.builder

object PathBuilder {
    /** The parts joined in order into one text. */
    @JvmStatic
    fun build(vararg parts: Any?): String = parts.joinToString("")
}
