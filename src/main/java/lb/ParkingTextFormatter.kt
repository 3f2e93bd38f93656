package lb

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/** The texts of a parking reservation's state. */
object ParkingTextFormatter {

    /** From [start] to [end] (date and time; the end's date only when it is another day), or from [start] on. */
    fun range(context: Context, start: DateTime, end: DateTime?): String {
        val dateTime = DateTimeFormat.mediumDateTime()
        val time = DateTimeFormat.shortTime()
        return when {
            end == null -> dateTime.print(start)
            end.toLocalDate() == start.toLocalDate() -> dateTime.print(start) + " – " + time.print(end)
            else -> dateTime.print(start) + " – " + dateTime.print(end)
        }
    }

    /** The state text in bold. */
    fun decorate(text: CharSequence, context: Context): CharSequence =
        SpannableString(text).apply { setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
