package rest

import start.signInAtStandIn
import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.Navigation
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import eu.sharry.swp.port7.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import reportlocation.ReportLocationRepository
import sc.CanteenRepository
import start.StartApp
import uc.CanteenListRepository

/** The app's own navigator and Koin modules from the launcher, for a signed-in user: bookings, the report, the canteens. */
@RunWith(RobolectricTestRunner::class)
class NavigatorJobsFromStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * A getter, so each read goes to the current global Koin context.
     */
    private val koin get() = GlobalContext.get()
    private lateinit var activity: Activity
    private val destination get() = Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id

    @Before
    fun signedInStart() {
        signInAtStandIn(koin.get())
        activity = StartApp.launch()
    }

    private fun settle() {
        StartApp.settle()
        compose.waitForIdle()
    }

    @Test
    fun bookingListOpensFromTheMenuAndABookingFromTheList() {
        // The shell's menu sheet (as its menu opens it), and its bookings entry.
        (activity as com.mitanix.baseapp.ui.activity.BaseActivity).expandBottomSheet()
        settle()
        val menu = activity.findViewById<android.view.ViewGroup>(R.id.bottomSheetContainer)
        (0 until menu.childCount).map { menu.getChildAt(it) as android.widget.TextView }.single { it.text == "Bookings" }.performClick()
        settle()
        assertEquals(2002, destination)
        listOf("Bike parking", "Meeting room Borealis").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Meeting room Aurora").performClick()
        settle()
        assertEquals(2000, destination)
        compose.onNodeWithText("Aurora 9:00-10:00").assertExists()
    }

    @Test
    fun reportIsCreatedAndItsSuccessScreenClosesThroughTheNavigator() {
        val vm = koin.get<CreateReportViewModel>()
        val locations = koin.get<ReportLocationRepository>()
        locations.refresh()
        // Up to 50 settle rounds while no locations have arrived; if they never do, current()!!
        // fails on the next line.
        repeat(50) { if (locations.current() == null) settle() }
        locations.select(locations.current()!!.first())
        vm.onDescriptionChanged("The lift is stuck", 0, 0, 0)
        vm.submit()
        settle()
        assertEquals(R.id.navReportSuccess, destination)
        activity.findViewById<android.view.View>(R.id.reportSuccessClose).performClick()
        settle()
        assertEquals(R.id.navDashboard, destination)
        assertEquals("The lift is stuck", backend.reports.last()["text"])
    }

    @Test
    fun widgetAndCanteenListReadTheOneCanteenApi() {
        // getCanteenList returns a Result, so getOrThrow turns a failed call into the test's
        // exception.
        assertEquals(listOf("Harbour Canteen"), koin.get<CanteenRepository>().getCanteenList(1).getOrThrow().canteens.map { it.name })
        val list = koin.get<CanteenListRepository>()
        list.refresh()
        repeat(50) { if (list.current() == null) settle() }
        assertEquals(listOf(900L, 910L), list.current()!!.map { it.id })
    }

    companion object {
        /**
         * A getter, so it reads the backend started by startBackend; the !! fails if it is read
         * before that.
         */
        private val backend get() = StartApp.backend!!
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
