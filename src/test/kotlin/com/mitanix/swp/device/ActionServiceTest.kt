/*
 * Posts two notifications, runs ActionService once with a reservationId extra and checks the
 * activity it starts and which notification it removed. The reservation id doubles as the
 * notification id, so only notification 5 should go.
 */
package com.mitanix.swp.device

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A reservation notification's action: the service sends the reservation's intent and takes the notification away. */
@RunWith(RobolectricTestRunner::class)
class ActionServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val notifications = app.getSystemService(NotificationManager::class.java)

    private fun post(id: Int) {
        // The channel must exist before posting; creating it again with the same id on the second
        // post does no harm.
        notifications.createNotificationChannel(NotificationChannel("test", "test", NotificationManager.IMPORTANCE_DEFAULT))
        notifications.notify(id, Notification.Builder(app, "test").setSmallIcon(android.R.drawable.ic_dialog_info).build())
    }

    @Test
    fun reservationActionSendsItsIntentAndCancelsTheNotification() {
        post(5)
        post(6)
        // handleIntent runs the service's work synchronously on this thread, so the checks below
        // see its result.
        Robolectric.buildIntentService(ActionService::class.java, Intent().putExtra("reservationId", 5L)).create().handleIntent()

        // nextStartedActivity takes the next recorded start, and the !! below fails the test when
        // none was started.
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertTrue(started.dataString!!.endsWith("dashboard"))
        // The reservation id is passed on under a different extra name, cancelReservationId.
        assertEquals(5L, started.getLongExtra("cancelReservationId", 0L))
        // Notification 5 is gone while 6 remains, so the service cancels only the notification
        // whose id equals the reservation id.
        assertNull(shadowOf(notifications).getNotification(5))
        assertNotNull(shadowOf(notifications).getNotification(6))
    }
}
