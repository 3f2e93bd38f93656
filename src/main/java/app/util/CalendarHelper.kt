package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract

/** Hands an event to the user's calendar app, which asks the user to save it. */
object CalendarHelper {

    /** Returns false when no calendar app can take the event. Unknown fields are left out. */
    fun addEvent(
        context: Context,
        startTime: Long?,
        endTime: Long?,
        title: String?,
        description: String?,
        location: String?,
    ): Boolean {
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI).apply {
            startTime?.let { putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it) }
            endTime?.let { putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it) }
            title?.let { putExtra(CalendarContract.Events.TITLE, it) }
            description?.let { putExtra(CalendarContract.Events.DESCRIPTION, it) }
            location?.let { putExtra(CalendarContract.Events.EVENT_LOCATION, it) }
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
