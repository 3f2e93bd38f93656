package dashboard

import ab.AppStateRepository
import accesscard.pager.DashboardAdapter
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import start.awaitMain
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.TutorialState
import config.ApiConfig
import eu.sharry.swp.port7.R
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import settings.SettingsRepository
import start.StartApp
import stubs.backend.BackendStandIn
import usecase.SignInUseCase

/**
 * The dashboard screen from the app's start: a signed-in user sees the widgets the backend holds,
 * in their order, and a widget the backend adds after the next reload; the amenities of a building
 * without widgets show their empty state.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardScreenTest {
    companion object {
        /** One stand-in for the class, pointed at before the app starts (the tests change different dashboards). */
        private val backend = BackendStandIn()

        @BeforeClass
        @JvmStatic
        fun startBackend() = ApiConfig.useLocal(backend.start())

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.shutdown()
    }

    private fun signIn() {
        var result: SignInUseCase.Result? = null
        GlobalContext.get().get<SignInUseCase>()(SignInUseCase.Params("anna.berg@example.com", "1234")) { result = it }
        awaitMain { result != null }
        // The settings kept from an earlier start (the dashboard filters its widgets with those at hand).
        checkNotNull(runBlocking { GlobalContext.get().get<SettingsRepository>().refresh() })
        val appState = GlobalContext.get().get<AppStateRepository>()
        appState.save(appState.currentState().copy(tutorialState = TutorialState.FINISHED))
    }

    private fun shownWidgets(activity: Activity): List<WidgetTypeJson> =
        (activity.findViewById<RecyclerView>(R.id.dashboardList).adapter as DashboardAdapter).currentList.map { it.first.widgetType }

    @Test
    fun signedInUserSeesTheBackendsWidgetsInOrderAndAnAddedOneAfterTheReload() {
        signIn()
        val activity = StartApp.launch()
        val backendWidgets = listOf(WidgetTypeJson.EVENTS, WidgetTypeJson.NEWS, WidgetTypeJson.TRANSPORTS, WidgetTypeJson.RESTAURANTS)
        awaitMain { shownWidgets(activity).containsAll(backendWidgets) }
        assertEquals(backendWidgets, shownWidgets(activity).filter { it in backendWidgets })
        StartApp.settle()
        assertTrue(StartApp.visibleTexts(activity.window.decorView).contains("Events"))

        // The admin adds a forum widget at the end; the dashboard shows it once it reloads (5 s on).
        backend.addDashboardWidget("mainboard", mapOf("type" to "FORUM", "layout" to "HORIZONTAL", "order" to 5, "title" to "Forum"))
        Thread.sleep(5_000)
        val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        bottomNavigation.selectedItemId = R.id.navAmenities
        StartApp.settle()
        bottomNavigation.selectedItemId = R.id.navDashboard
        awaitMain { WidgetTypeJson.FORUM in shownWidgets(activity) }
        assertEquals(backendWidgets + WidgetTypeJson.FORUM, shownWidgets(activity).filter { it in backendWidgets + WidgetTypeJson.FORUM })
    }

    @Test
    fun amenitiesWithoutWidgetsShowTheEmptyState() {
        backend.clearDashboard("amenities")
        signIn()
        val activity = StartApp.launch()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navAmenities
        awaitMain { shownWidgets(activity) == listOf(WidgetTypeJson.AMENITIES_EMPTY) }
        StartApp.settle()
        assertTrue(StartApp.visibleTexts(activity.window.decorView).contains(activity.getString(R.string.amenities_empty)))
    }
}
