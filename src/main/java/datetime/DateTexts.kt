package datetime

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/** The backend's ISO 8601 time as a date-time in the phone's zone (null when it can't be read). */
fun String.toDateTime(): DateTime? = runCatching { DateTime.parse(this).withZone(DateTimeZone.getDefault()) }.getOrNull()

/** The date as the phone's locale writes it (medium length, e.g. "5 Jan 2026"). */
fun DateTime.toDisplayDate(): String = DateTimeFormat.mediumDate().print(this)
