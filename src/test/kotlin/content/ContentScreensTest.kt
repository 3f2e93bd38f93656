/*
 * Launches the whole app for a signed-in user and reaches each content screen by taps. It then
 * checks what is shown, where navigation ended and what reached the backend. One BackendStandIn
 * from StartApp serves every test in the class and is started and stopped once around them. Each
 * step finds a shown text (waiting for it), taps its nearest clickable ancestor, and lets StartApp
 * settle before the next step. Destinations are compared as navigation ids, some written as R
 * constants and some as plain numbers.
 */
package content

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import eu.sharry.swp.port7.R
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp
import start.allViews
import start.awaitMain
import start.dashboardWidget
import start.signInAtStandIn

/** The content screens, reached by taps from the launched app of a signed-in user, against the stand-in's seed. */
@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    private lateinit var activity: Activity
    /**
     * Read afresh from the nav host's controller each time; it is null when no destination is set.
     */
    private val destination get() = Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id

    private fun start() {
        // Signs in through the AppStateRepository that Koin provides before launch, so the app
        // starts signed in.
        signInAtStandIn(GlobalContext.get().get())
        // The settings kept from an earlier start (the dashboard filters its widgets with those at hand).
        checkNotNull(runBlocking { GlobalContext.get().get<settings.SettingsRepository>().refresh() })
        // Launch comes last, so the app starts with the sign-in and settings stored just before
        // it.
        activity = StartApp.launch()
    }

    private fun views(): List<View> = allViews(activity.window.decorView)

    /**
     * Only shown text views count, so text in hidden or detached views is not matched.
     */
    private fun shownTexts() = views().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** The shown view whose text starts with [text], once it shows. */
    private fun shown(text: String): View {
        try {
            // An IllegalStateException from the wait is rethrown as an AssertionError that lists
            // every shown text, so a missing text is easy to see.
            awaitMain { shownTexts().any { it.startsWith(text) } }
        } catch (e: IllegalStateException) {
            throw AssertionError("\"$text\" is not among ${shownTexts()}")
        }
        // When several shown texts share the prefix, the first in view-tree order is returned.
        return views().first { it is TextView && it.isShown && it.text.startsWith(text) }
    }

    /** Taps the shown text [text] (the row or button that holds it). */
    private fun tap(text: String) {
        // Walks up from the text view through its parents to the first clickable one, so tapping a
        // label taps its row or button. first throws if no ancestor is clickable.
        generateSequence(shown(text)) { it.parent as? View }.first { it.isClickable }.performClick()
        StartApp.settle()
    }

    /** Answers the photo picker that the screen started with [name], a photo file. */
    private fun pickPhoto(name: String) {
        // Three bytes are enough for a real file that the picker's result can point to.
        val photo = java.io.File(activity.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Takes the latest activity started for a result, which is the picker, and answers it with
        // the file's URI.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        StartApp.settle()
    }

    private fun section(type: WidgetTypeJson): View = dashboardWidget(activity, type)

    private fun openMore(type: WidgetTypeJson) {
        // A widget's more control has one of two ids, and whichever is found first is clicked.
        section(type).let { it.findViewById(R.id.widgetMore) ?: it.findViewById<View>(R.id.imageViewMore) }.performClick()
        StartApp.settle()
    }

    private fun amenities() {
        // Selecting this bottom navigation item switches to the amenities dashboard, where the
        // places, guides and gallery widgets are reached.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navAmenities
        StartApp.settle()
    }

    @Test
    fun eventsListInTheirTabsAndAnEventGoesToTheCalendar() {
        start()
        openMore(WidgetTypeJson.EVENTS)
        assertEquals(R.id.navEvent, destination)
        val tabs = activity.findViewById<TabLayout>(R.id.eventTabs)
        assertEquals(listOf("All events", "My company"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        shown("Morning yoga")
        shown("Summer party")
        // The second tab still lists Morning yoga but no longer shows Summer party.
        tabs.getTabAt(1)!!.select()
        StartApp.settle()
        shown("Morning yoga")
        assertFalse(shownTexts().any { it.startsWith("Summer party") })
        tabs.getTabAt(0)!!.select()
        tap("Summer party")
        assertEquals(1000, destination)
        listOf("Roof terrace", "Food and music on the roof terrace", "community").forEach { shown(it) }
        activity.findViewById<View>(R.id.eventAddToCalendar).performClick()
        // The calendar insert intent must carry the event's title and its begin time in epoch
        // milliseconds.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("Summer party", intent.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals(org.joda.time.DateTime.parse("2026-06-20T16:00:00Z").millis, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        // Back on the events screen, its tabs and events are there again.
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        StartApp.settle()
        // After going back, the events screen has rebuilt its two tabs and its list.
        assertEquals(2, activity.findViewById<TabLayout>(R.id.eventTabs).tabCount)
        shown("Summer party")
    }

    @Test
    fun placesNarrowToAChosenCategoryAndAPlaceShowsItsDetails() {
        start()
        amenities()
        openMore(WidgetTypeJson.NEIGHBORHOOD_RETAILERS)
        assertEquals(R.id.navRetailerList, destination)
        shown("Riverside Gym")
        // Choosing only Food in the filter and applying it returns to the list, which drops the
        // gym but still offers the café.
        tap("Filter")
        assertEquals(R.id.navAmenitiesFilter, destination)
        tap("Food")
        tap("Apply")
        assertEquals(R.id.navRetailerList, destination)
        awaitMain { "Riverside Gym" !in shownTexts() }
        tap("Harbour Café")
        assertEquals(1410, destination)
        listOf("Coffee and cakes", "Mon-Fri 7-17", "https://www.example.com/cafe").forEach { shown(it) }
    }

    @Test
    fun aGuideShowsItsTextAndLinks() {
        start()
        amenities()
        openMore(WidgetTypeJson.ABOUT_GUIDES)
        assertEquals(R.id.navGuideList, destination)
        tap("Parking")
        assertEquals(39, destination)
        shown("Use the east entrance.")
        shown("Parking rules")
    }

    @Test
    fun theGalleryShowsItsImages() {
        start()
        amenities()
        // The gallery is opened by clicking its image directly rather than through a more control.
        section(WidgetTypeJson.GALLERY).findViewById<View>(R.id.imgGallery).performClick()
        StartApp.settle()
        assertEquals(69, destination)
        // Images are found by content description, which holds each image's URL.
        awaitMain { views().any { it is android.widget.ImageView && it.contentDescription == "https://www.example.com/gallery/lobby.jpg" } }
    }

    @Test
    fun theCanteenShowsItsMenuAndAMenuPhotoIsUploaded() {
        start()
        openMore(WidgetTypeJson.RESTAURANTS)
        assertEquals(1500, destination)
        tap("Harbour Canteen")
        assertEquals(1600, destination)
        // Each menu day shows a photo count; after the pick, Monday's count goes from 0 to 1.
        shown("Tuesday (0 photos)")
        shown("Monday (0 photos)")
        tap("Add a photo of the menu")
        pickPhoto("menu.jpg")
        shown("Monday (1 photos)")
        // The first lunch menu of the backend's first canteen must list exactly the stored path of
        // the upload.
        awaitMain { (backend.canteens.first()["lunch_menus"] as List<*>).filterIsInstance<Map<*, *>>().first()["images"] == listOf("photos/lunch-menus-901-1.jpg") }
    }

    @Test
    fun aReportNeedsADescriptionAndReachesTheStandInWithItsPhoto() {
        start()
        section(WidgetTypeJson.WHAT_NOW)
        tap("Report a problem")
        assertEquals(406, destination)
        // Submit starts disabled while there is no description.
        assertFalse(activity.findViewById<View>(R.id.reportSubmit).isEnabled)
        val description = activity.findViewById<android.widget.EditText>(R.id.reportDescription)
        // Typing and then clearing leaves an empty description after a change, so Send must show
        // the empty-description error and nothing reaches the backend.
        description.setText("x")
        description.setText("")
        tap("Send")
        shown(activity.getString(reportres.ReportString.error_empty_description))
        assertTrue(backend.reports.isEmpty())

        description.setText("The lobby light flickers")
        tap("Add a photo")
        pickPhoto("report.jpg")
        shown("1 photos")
        // Choosing a location opens its own screen and returns to the report screen, which then
        // shows the chosen place.
        tap("Where?")
        assertEquals(R.id.navReportLocation, destination)
        tap("Lobby")
        assertEquals(406, destination)
        shown("Lobby")
        tap("Send")
        awaitMain { destination == R.id.navReportSuccess }
        val report = backend.reports.single()
        assertEquals("The lobby light flickers", report["text"])
        // The report arrives with its text, place id 31 for the Lobby, and one photo.
        assertEquals(31L, report["place_id"])
        assertEquals(1L, report["photos"])
    }

    @Test
    fun myReservationsListTheSeeds() {
        // Before launch, the map module is enabled and an active-reservations widget is added to
        // the mainboard at order 6, so the dashboard offers it.
        backend.setModuleEnabled("map", true)
        backend.addDashboardWidget("mainboard", mapOf("type" to "RESERVATIONS_ACTIVE", "layout" to "HORIZONTAL", "order" to 6, "title" to "My reservations"))
        start()
        openMore(WidgetTypeJson.RESERVATIONS_ACTIVE)
        assertEquals(1307, destination)
        shown("Meeting room Aurora")
        shown("Bike parking")
    }

    companion object {
        /**
         * Non-null only between startBackend and stopBackend.
         */
        private val backend get() = StartApp.backend!!
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
