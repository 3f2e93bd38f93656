package dates

import datetime.toDateTime
import datetime.toDisplayDate
import org.joda.time.DateTime

/** The dates of the card dialogs (see datetime's toDateTime and toDisplayDate). */
object DateTimeUtils {
    fun formatDate(dateTime: DateTime): String = dateTime.toDisplayDate()

    fun parseDateTime(text: String): DateTime? = text.toDateTime()
}
