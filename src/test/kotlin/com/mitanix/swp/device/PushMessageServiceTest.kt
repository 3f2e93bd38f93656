/*
 * Feeds push payloads to PushMessageService through onMessageReceived and reads what it posts from
 * the shadow NotificationManager, matching notifications by their title. Each message's title,
 * body and click_action decide the notification, its deep link and its buttons; a missing part
 * means no notification and an invalid-message log entry, and a resource field means an action
 * instead of a notification. Tests that reach the backend sign in first, and the backend is
 * started once per class.
 */
package com.mitanix.swp.device

import ab.AppStateRepository
import start.signInAtStandIn
import start.awaitMain
import start.StartApp
import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_logger.SharryLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push messages as the app's service gets them: each kind posts its notification, a new token reaches the backend. */
@RunWith(RobolectricTestRunner::class)
class PushMessageServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Created anew before each test, so tests do not share one service.
     */
    private lateinit var service: PushMessageService

    @Before
    fun setUp() {
        // Posting notifications needs this permission on newer API levels; without it nothing
        // would be posted to read back.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // create() runs the service's onCreate before any message arrives.
        service = Robolectric.buildService(PushMessageService::class.java).create().get()
    }

    /**
     * The pairs become the message's data map; with a repeated key the later pair wins.
     */
    private fun receive(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(*data)).build())

    /**
     * Returns the repository so a test can read the saved push token afterwards.
     */
    private fun signIn(): AppStateRepository {
        val appState = GlobalContext.get().get<AppStateRepository>()
        signInAtStandIn(appState)
        return appState
    }

    /**
     * lastOrNull picks the latest notification with that title if more than one was posted.
     */
    private fun posted(title: String): Notification? =
        notifications.allNotifications.lastOrNull { it.extras.getString(Notification.EXTRA_TITLE) == title }

    @Test
    fun eachKindOfMessagePostsItsNotification() {
        // click_action -> the deep link the notification opens, and the titles of its buttons
        val kinds = listOf(
            "Reservation/500" to ("swp://dashboard" to listOf("OK", "Delete")),
            "News/42" to ("swp://forumDetail" to emptyList()),
            "Forums_Market/43" to ("swp://forumDetail" to emptyList()),
            "Event/7" to ("swp://eventDetail" to emptyList()),
            "Invitation" to ("swp://dashboard" to emptyList()),
            "LicensePlate/AB123" to ("swp://licensePlateDetail" to emptyList()),
            "Poll/3" to ("swp://dashboard" to emptyList()),
            "OpenMenu" to ("swp://dashboard" to emptyList()),
            "Elevator_Call" to ("swp://dashboard" to emptyList()),
            "Something_New" to ("swp://dashboard" to emptyList()),
            "Virtual_Access" to ("swp://dashboard" to emptyList()),
        )
        // The virtual access message checks the building's cards first; the hid provider's check stops
        // where the mobile-keys SDK reads its hidden strings (README, "What can't run here"), so this
        // building has no card provider.
        SharryAccess.accessConfig = SharryAccess.AccessConfig("building", "local", "1", false, emptyList(), emptyList())
        // each notification as posted (one posted in the same millisecond as the next takes its id and is replaced)
        val shown = mutableMapOf<String, Notification>()
        // Messages are sent one at a time, each awaited, so every notification is checked before
        // the next arrives.
        for ((path, expected) in kinds) {
            // Title and body carry the path, which makes each kind's notification findable and its
            // text checkable.
            receive("title" to "T $path", "body" to "B $path", "click_action" to path)
            // a virtual access notification comes after the cards were checked, 5 s later
            awaitMain(10) { posted("T $path") != null }
            // Kept by path, because a later notification posted in the same millisecond can
            // replace it.
            val notification = posted("T $path")!!.also { shown[path] = it }
            // The path is each assertion's message, naming the kind that failed.
            assertEquals(path, "B $path", notification.extras.getString(Notification.EXTRA_TEXT))
            assertEquals(path, expected.first, shadowOf(notification.contentIntent).savedIntent.dataString)
            assertEquals(path, expected.second, notification.actions.orEmpty().map { it.title.toString() })
        }
        // The post id after the slash arrives as a Long extra: "News/42" gives forumItemId 42,
        // while the plate id "AB123" stays a string.
        assertEquals(42L, shadowOf(shown.getValue("News/42").contentIntent).savedIntent.getLongExtra("forumItemId", 0))
        assertEquals("AB123", shadowOf(shown.getValue("LicensePlate/AB123").contentIntent).savedIntent.getStringExtra("licensePlateId"))
        // the reservation's notification carries the reservation's id, so its actions can cancel it
        assertEquals(500L, shadowOf(posted("T Reservation/500")!!.actions[1].actionIntent).savedIntent.getLongExtra("reservationId", 0))
        // The reservation's notification is posted under id 500, its reservation id.
        assertTrue(notifications.getNotification(500) != null)
    }

    @Test
    fun messageWithoutTitleBodyPathOrPostIdShowsNothingAndIsLoggedAsInvalid() {
        // Three invalid messages: no path, no title, and a path whose post id after the slash is
        // empty.
        receive("title" to "No path", "body" to "B")
        receive("click_action" to "Event/1", "body" to "No title")
        receive("title" to "No post id", "body" to "B", "click_action" to "News/")
        assertEquals(0, notifications.allNotifications.size)
        // Only the last log event is checked; it must mark an invalid remote notification.
        assertEquals(KibanaMessageType.NotificationReceivedNotValidRemoteNotification, SharryLogger.events().last().message)
    }

    @Test
    fun messageWithAResourceRunsItsActionInsteadOfANotification() {
        signIn()
        // Counting earlier requests limits the check to requests this message causes.
        val before = backend.requests.size
        // The resource "Users/me" makes the service fetch the user with GET /user, and although
        // title, body and path are present, no notification appears.
        receive("resource" to "Users/me", "title" to "T", "body" to "B", "click_action" to "Event/1")
        awaitMain(5) { backend.requests.drop(before).any { it.startsWith("GET /user ") } }
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun newTokenIsSentToTheBackendAndKept() {
        val appState = signIn()
        service.onNewToken("push-token-1")

        // Checked without waiting, so the token must have reached the backend's devices by the
        // time onNewToken returns.
        assertTrue(backend.devices.values.any { "push-token-1" in it })
        // Saving the token into the app state may finish later, so that part is awaited.
        awaitMain(5) { appState.currentState().fcmToken == "push-token-1" }
    }

    companion object {
        private val backend get() = StartApp.backend!!
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
