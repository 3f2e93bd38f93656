package dates

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/** The time zone the app shows dates in: the phone's. */
fun appTimeZone(): DateTimeZone = DateTimeZone.getDefault()

/** Whether this instant falls on today's date (its own zone's calendar day, as picked). */
fun DateTime.isToday(): Boolean {
    val today = DateTime.now(appTimeZone())
    return year == today.year && dayOfYear == today.dayOfYear
}
