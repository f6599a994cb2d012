package util

import java.net.URLEncoder

object UrlEncoder {
    /** [value] encoded for a URL query, in UTF-8. */
    @JvmStatic
    fun encode(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")
}
