package app.builder

object CountFormatter {
    /** The count between its two words, e.g. "消耗" + 30 + "学币". */
    @JvmStatic
    fun format(before: String, count: Int, after: String): String = before + count + after
}
