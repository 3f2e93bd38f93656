package time

import java.time.Instant

object InstantParser {
    /** Reads an ISO-8601 instant such as `2024-01-31T12:00:00Z`. */
    fun parse(text: String): Instant = Instant.parse(text)
}
