/*
 * Runs notification actions on a background worker thread. A reservation id fires that
 * reservation's pending intent, taken from the injected repository, and then removes its
 * notification. A notification id alone only removes that notification.
 */
package com.mitanix.swp.device

import android.app.IntentService
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import navigation.MyInvitationListRepository

import org.koin.android.ext.android.inject

class ActionService : IntentService(ActionService::class.simpleName) {
    private val command: MyInvitationListRepository by inject()

    private fun cancelNotification(id: Int) {
        NotificationManagerCompat
                .from(this)
                .cancel(id)
    }

    private fun handleReservation(intent: Intent) {
        val reservationId = intent.getLongExtra("reservationId", 0L)

        command
                .getReservationPendingIntent(this, reservationId)
                .send()

        // toInt keeps only the low 32 bits, so a reservation id of 4294967297 cancels notification
        // 1.
        cancelNotification(reservationId.toInt())
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return

        // When both extras are present, the reservation branch runs and notificationId is ignored.
        if (intent.hasExtra("reservationId")) {
            handleReservation(intent)
        } else if (intent.hasExtra("notificationId")) {
            cancelNotification(intent.getLongExtra("notificationId", 0L).toInt())
        }
    }
}
