package oa

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/** A parking time as the backend sends it (ISO 8601) as a date-time. */
fun String.toParkingDateTime(): DateTime = DateTime.parse(this)

/** [date] in the locale's medium date format. */
fun formatDate(date: LocalDate): String = DateTimeFormat.mediumDate().print(date)
