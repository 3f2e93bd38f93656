package content

import accesscard.pager.DashboardAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import eu.sharry.swp.port7.R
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
import start.awaitMain
import start.signInAtStandIn

/** The content screens, reached by taps from the launched app of a signed-in user, against the stand-in's seed. */
@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    private lateinit var activity: Activity
    private val destination get() = Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id

    private fun start() {
        signInAtStandIn(GlobalContext.get().get())
        activity = StartApp.launch()
    }

    private fun views(view: View = activity.window.decorView): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun shownTexts() = views().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** The shown view whose text starts with [text], once it shows. */
    private fun shown(text: String): View {
        awaitMain { shownTexts().any { it.startsWith(text) } }
        return views().first { it is TextView && it.isShown && it.text.startsWith(text) }
    }

    private fun tap(text: String) {
        shown(text).performClick()
        StartApp.settle()
    }

    /** The dashboard's section of [type], scrolled into view. */
    private fun section(type: WidgetTypeJson): View {
        val list = activity.findViewById<RecyclerView>(R.id.dashboardList)
        awaitMain { (list.adapter as DashboardAdapter).currentList.any { it.first.widgetType == type } }
        val position = (list.adapter as DashboardAdapter).currentList.indexOfFirst { it.first.widgetType == type }
        list.scrollToPosition(position)
        StartApp.settle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openMore(type: WidgetTypeJson) {
        section(type).findViewById<View>(R.id.widgetMore).performClick()
        StartApp.settle()
    }

    private fun amenities() {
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
        tabs.getTabAt(1)!!.select()
        StartApp.settle()
        shown("Morning yoga")
        assertFalse(shownTexts().any { it.startsWith("Summer party") })
        tabs.getTabAt(0)!!.select()
        tap("Summer party")
        assertEquals(1000, destination)
        listOf("Roof terrace", "Food and music on the roof terrace", "community").forEach { shown(it) }
        activity.findViewById<View>(R.id.eventAddToCalendar).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("Summer party", intent.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals(org.joda.time.DateTime.parse("2026-06-20T16:00:00Z").millis, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
    }

    companion object {
        private val backend get() = StartApp.backend!!
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
