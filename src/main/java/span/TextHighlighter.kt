/*
 * Colours keyword occurrences in a text with foreground spans.
 */
package span

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object TextHighlighter {
    /** The text with every occurrence of each non-empty keyword in the color. */
    fun highlight(color: Int, text: String, keywords: Array<out String>): SpannableString {
        val spannable = SpannableString(text)
        for (keyword in keywords) {
            // An empty keyword would match at the same index forever, because the search moves on
            // by the keyword's length.
            if (keyword.isEmpty()) continue
            var at = text.indexOf(keyword)
            while (at >= 0) {
                spannable.setSpan(ForegroundColorSpan(color), at, at + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Searching on from the end of each match finds only non-overlapping ones: "aa" in
                // "aaa" colours characters 0 to 2 only.
                at = text.indexOf(keyword, at + keyword.length)
            }
        }
        return spannable
    }
}
