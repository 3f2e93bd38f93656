/*
 * Declares builders of PendingIntents that open the app on a given screen, used by notifications
 * and widgets. Each takes a Context plus the ids its screen needs: an event, a forum item with its
 * type, a licence plate, or a reservation to cancel. Every method may return null, so callers must
 * handle the absence of an intent.
 */
package app.navigation

import android.app.PendingIntent
import android.content.Context
import com.mitanix.component_forum.domain.entity.ForumItemType

/**
 * Pending intents that open the app on a screen (notifications, widgets).
 */
interface NavigationCallback {
    fun dashboardIntent(context: Context): PendingIntent?

    fun cancelReservationIntent(context: Context, cancelReservationId: Long?): PendingIntent?

    fun dashboardMenuIntent(context: Context): PendingIntent?

    fun eventDetailIntent(context: Context, eventItemId: Long): PendingIntent?

    fun forumDetailIntent(context: Context, forumItemType: ForumItemType, forumItemId: Long): PendingIntent?

    fun licensePlateIntent(context: Context, licensePlateId: String): PendingIntent?

    fun dashboardAlternateIntent(context: Context): PendingIntent?

    fun dashboardPendingIntent(context: Context): PendingIntent?
}
