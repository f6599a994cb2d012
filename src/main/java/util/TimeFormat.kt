package util

import date.DateUtils

/** These epoch milliseconds as text in [pattern], e.g. "yyyy.MM.dd HH:mm". */
fun Long.timeFormat(pattern: String): String = DateUtils.format(this, pattern)
