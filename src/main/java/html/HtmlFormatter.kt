package html

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** HTML text from the server (question and answer content) as styled text; null reads as empty. */
class HtmlFormatter {
    fun format(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
