package neighbours

import android.graphics.Rect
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
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import start.StartApp
import start.allViews
import start.awaitMain
import start.dashboardWidget
import start.signInAtStandIn

/** The companies from the about tab: a tab per floor, its companies a page at a time, a row opens its company. */
@RunWith(RobolectricTestRunner::class)
class NeighboursTest {
    @Test
    fun aFloorsTabListsItsCompaniesAndARowOpensTheCompany() {
        signInAtStandIn(GlobalContext.get().get())
        // The settings kept from an earlier start (the dashboard filters its widgets with those at hand).
        checkNotNull(runBlocking { GlobalContext.get().get<settings.SettingsRepository>().refresh() })
        val activity = StartApp.launch()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navAbout
        StartApp.settle()
        // Tries one id and then the other, so the test works whichever of the two views the
        // widget's layout has.
        dashboardWidget(activity, WidgetTypeJson.COMPANIES).let { it.findViewById(R.id.widgetMore) ?: it.findViewById<View>(R.id.imageViewMore) }.performClick()
        StartApp.settle()
        val nav = Navigation.findNavController(activity, R.id.navHostFragment)
        assertEquals(R.id.navCompanies, nav.currentDestination?.id)
        val tabs = activity.findViewById<TabLayout>(R.id.neighbourTabs)
        // One tab per floor, in this order.
        assertEquals(listOf("Ground floor", "Floor 3", "Floor 5"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        val floor3 = listOf("Northwind Consulting", "Harbour Dental", "Fern and Co Architects")
        // "Corner Cafe" is in the filter so that a company from another floor being shown breaks
        // the match; the floor's names must also appear in order.
        awaitMain { StartApp.visibleTexts(activity.window.decorView).filter { it in floor3 + "Corner Cafe" } == floor3 }
        // Each log entry's query is cut out between "?" and the space before the status: floor 3
        // is fetched as page 1 and then page 2.
        assertEquals(listOf("location_id=3&page=1", "location_id=3&page=2"),
            StartApp.backend!!.requests.filter { it.startsWith("GET /companies?location_id=3") }.map { it.substringAfter("?").substringBefore(" ") })

        // The visible-rect check keeps only the row on screen; single fails if there is none or
        // more than one.
        val row = allViews(activity.window.decorView).single { it is TextView && it.text == "Harbour Dental" && it.getGlobalVisibleRect(Rect()) }
        // The text view may not be clickable itself, so the parent chain is climbed to the first
        // view with a click listener.
        generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        StartApp.settle()
        assertEquals(1200, nav.currentDestination?.id)
        // The detail loads asynchronously, so the title is awaited.
        awaitMain { activity.findViewById<TextView>(R.id.companyTitle).text.toString() == "Harbour Dental" }
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
