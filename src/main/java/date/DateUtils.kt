package date

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates as text: a time in milliseconds or a Date, by a pattern (default "yyyy-MM-dd HH:mm:ss") or a format.
 */
object DateUtils {
    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** A new format per call: SimpleDateFormat is not thread-safe. */
    @JvmStatic
    @JvmOverloads
    fun getSafeDateFormat(pattern: String = DEFAULT_PATTERN): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    @JvmStatic
    @JvmOverloads
    fun format(millis: Long, pattern: String = DEFAULT_PATTERN): String = format(millis, getSafeDateFormat(pattern))

    @JvmStatic
    fun format(millis: Long, format: DateFormat): String = format.format(Date(millis))

    @JvmStatic
    fun format(date: Date, pattern: String): String = getSafeDateFormat(pattern).format(date)

    @JvmStatic
    fun getNowDate(): Date = Date()
}
