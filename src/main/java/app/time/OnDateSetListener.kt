package app.time

import java.util.Date

/** Told the date a time picker's wheels now show. */
interface OnDateSetListener {
    fun onDateSelected(date: Date?)
}
