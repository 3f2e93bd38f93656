package datetime

import org.joda.time.DateTime

/**
 * The ISO-8601 date-time in this text, or null when it is not one.
 */
fun String.parseDateTime(): DateTime? = try {
    DateTime.parse(this)
} catch (e: IllegalArgumentException) {
    null
}
