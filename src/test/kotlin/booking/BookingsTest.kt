/*
 * Drives the booking screens and loader against a BackendStandIn with Koin and a signed-in app
 * state. setUp points ApiConfig at the backend, starts Koin with the network and booking modules
 * plus this test's AppStateRepository and a BookingNavigator that records the booking ids it
 * opens, and then signs in. UI tests host a fragment in a plain FragmentActivity and use settle to
 * let network replies and Compose recompositions finish. The loader test checks both the merged
 * list and the sequence of cursor requests the backend saw.
 */
package booking

import ab.AppStateRepository
import start.signInAtStandIn
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import assetlist.BookingDetailFragment
import assetlist.BookingListFragment
import booking.loader.AssetBookingsLoader
import config.ApiConfig
import kotlinx.coroutines.runBlocking
import navigation.BookingNavigator
import network.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** Bookings against the stand-in: the list and its tag filter, a booking with its assets, the instances' cursor. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingsTest {
    /**
     * An empty Compose rule is used because the Compose content comes from fragments in the test's
     * own activity; the rule only finds and waits on it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val backend = BackendStandIn()
    private val opened = mutableListOf<String>()

    @Before
    fun setUp() {
        ApiConfig.useLocal(backend.start())
        val appState = AppStateRepository(RuntimeEnvironment.getApplication())
        val navigator = object : BookingNavigator {
            override fun openBooking(bookingId: String) { opened += bookingId }
            override fun clearAndNavigateBackTo() = Unit
        }
        // The inline module hands Koin this test's app state and navigator, so bookings opened
        // from the list land in the opened list.
        startKoin { androidContext(RuntimeEnvironment.getApplication()); modules(networkModule, bookingModule, module { single { appState }; single<BookingNavigator> { navigator } }) }
        // Sign-in runs after Koin has started and writes its result into the same appState that
        // Koin serves.
        signInAtStandIn(appState)
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.shutdown()
    }

    private fun show(fragment: Fragment) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle()
    }

    /**
     * Ten rounds of idling the main looper, sleeping 50 ms to give background requests time, and
     * waiting for Compose to be idle, which adds at least half a second.
     */
    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
        compose.waitForIdle()
    }

    @Test
    fun bookingsAreListedAndFilteredByTag() {
        show(BookingListFragment())
        listOf("Meeting room Aurora", "Bike parking", "Meeting room Borealis").forEach { compose.onNodeWithText(it).assertExists() }
        // Selecting the Bike tag should leave only the bike booking in the list.
        compose.onNodeWithText("Bike").performClick()
        settle()
        compose.onNodeWithText("Bike parking").assertExists()
        compose.onNodeWithText("Meeting room Aurora").assertDoesNotExist()
        // Clicking Bike again clears that tag before Meeting room is chosen; after that the bike
        // entry must be gone.
        compose.onNodeWithText("Bike").performClick()
        compose.onNodeWithText("Meeting room", useUnmergedTree = true).performClick()
        settle()
        compose.onNodeWithText("Bike parking").assertDoesNotExist()
        compose.onNodeWithText("Meeting room Borealis").performClick()
        // Only the click on the Borealis entry reaches the navigator, with its id asset-3.
        assertEquals(listOf("asset-3"), opened)
    }

    @Test
    fun bookingOpensWithItsAssets() {
        show(BookingDetailFragment().apply { arguments = bundleOf("bookingId" to "asset-1") })
        listOf("Meeting room Aurora", "Aurora 9:00-10:00", "Aurora 10:00-11:00", "Aurora 14:00-15:00", "Available: 3").forEach { compose.onNodeWithText(it).assertExists() }
        // Several nodes read "Afternoon"; the first is clicked, which hides the morning slot and
        // keeps the 14:00 one.
        compose.onAllNodesWithText("Afternoon")[0].performClick()
        settle()
        compose.onNodeWithText("Aurora 9:00-10:00").assertDoesNotExist()
        compose.onNodeWithText("Aurora 14:00-15:00").assertExists()
    }

    @Test
    fun assetInstancesAreReadPageAfterPageByCursor() {
        // Builds the loader directly, with the BookingApi taken from Koin through
        // KoinJavaComponent.
        val loader = AssetBookingsLoader("asset-1", get(BookingApi::class.java))
        // refresh returns a nullable Job that is joined here; idling the looper afterwards lets
        // the list LiveData publish on the main thread.
        runBlocking { loader.refresh()!!.join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("inst-1", "inst-2", "inst-3"), loader.list.value?.map { it.id })
        // Each matching request is cut to the text after "instances" up to the next space, giving
        // an empty query and then one cursor per following page.
        assertEquals(listOf("", "?cursor=inst-2", "?cursor=inst-3"),
            backend.requests.filter { "/instances" in it }.map { it.substringAfter("instances").substringBefore(" ") })
    }
}
