package navigation

import android.app.PendingIntent
import android.content.Context

/** Builds the intent a reservation notification's action sends (the app's navigator implements it). */
interface MyInvitationListRepository {
    fun getReservationPendingIntent(context: Context, reservationId: Long): PendingIntent
}
