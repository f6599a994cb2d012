package dates

import date.DateUtils
import params.RequestParams
import java.util.Calendar

/** Puts the [calendar]'s time into [params] under [key], formatted with [pattern]. */
fun putFormattedDate(calendar: Calendar, pattern: String, params: RequestParams, key: String) {
    params.put(key, DateUtils.format(calendar.time, pattern))
}
