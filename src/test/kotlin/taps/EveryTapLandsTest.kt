package taps

import ab.AppStateRepository
import accesscard.pager.DashboardAdapter
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mitanix.swp.device.ActionService
import com.mitanix.swp.data.QuickActionsWidgetProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.mitanix.swp.ui.activity.AppActivity
import config.ApiConfig
import com.mitanix.swp.device.PushMessageService
import eu.sharry.swp.port7.R
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StartApp
import start.awaitMain
import start.signInAtStandIn
import java.security.Permission
import widget.WidgetRefresher

/**
 * From the launched app, signed in at the stand-in: every tap on the four tabs' widgets lands on a
 * screen of the graph and Back returns; the about tab, its about-app screen and developer mode (the
 * other environment picked restarts the app onto it); a posted notification's tap and a quick-actions
 * widget's action open the screen their link names, whether the app is closed or open. (A tall screen,
 * so every widget and row is laid out.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h6000dp")
class EveryTapLandsTest {
    private lateinit var activity: Activity
    private val nav: NavController get() = Navigation.findNavController(activity, R.id.navHostFragment)
    private val destination get() = nav.currentDestination?.id

    @Before
    fun signedInStart() {
        signInAtStandIn(GlobalContext.get().get())
        // The settings kept from an earlier start (the dashboard filters its widgets with those at hand).
        checkNotNull(runBlocking { GlobalContext.get().get<settings.SettingsRepository>().refresh() })
        activity = StartApp.launch()
        // a device without a managed configuration (Robolectric's default is none at all), as sign-in reads it
        shadowOf(activity.getSystemService(android.content.RestrictionsManager::class.java)).setApplicationRestrictions(android.os.Bundle())
    }

    private fun openTab(tab: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = tab
        StartApp.settle()
    }

    private fun list(): RecyclerView? = activity.findViewById(R.id.dashboardList)

    private fun widgets(): List<WidgetTypeJson> = (list()?.adapter as DashboardAdapter?)?.currentList.orEmpty().map { it.first.widgetType }

    /** The views of [view] that take a tap, in order. */
    private fun tappable(view: View): List<View> =
        listOfNotNull(view.takeIf { it.hasOnClickListeners() && it.isShown }) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { tappable(view.getChildAt(it)) } else emptyList()

    /** The row of [widget] as shown now (its contents in). */
    private fun row(widget: WidgetTypeJson): View {
        try {
            awaitMain(30) { shown(widget) != null }
        } catch (e: IllegalStateException) {
            throw AssertionError("$widget not shown: ${widgets()} on ${nav.currentDestination}", e)
        }
        StartApp.settle()
        return shown(widget)!!
    }

    private fun shown(widget: WidgetTypeJson): View? = list()?.findViewHolderForAdapterPosition(widgets().indexOf(widget))?.itemView

    private val aboutWidgets = listOf(WidgetTypeJson.ABOUT_BUILDINGS, WidgetTypeJson.ABOUT_APP, WidgetTypeJson.ABOUT_CONTACTS, WidgetTypeJson.ABOUT_DOCUMENTS, WidgetTypeJson.COMPANIES)

    @Test
    fun everyWidgetTapOfTheFourTabsOpensAScreenOfTheGraphAndBackReturns() {
        // the stand-in's widgets of each tab, and the screens that the taps on some of them reach
        val seeded = mapOf(
            R.id.navDashboard to listOf(WidgetTypeJson.EVENTS, WidgetTypeJson.NEWS, WidgetTypeJson.TRANSPORTS, WidgetTypeJson.RESTAURANTS),
            R.id.navAmenities to listOf(WidgetTypeJson.ABOUT_GUIDES, WidgetTypeJson.GALLERY),
            R.id.navAbout to aboutWidgets,
            R.id.navMyProfile to listOf(WidgetTypeJson.PROFILE),
        )
        val screens = mapOf(
            WidgetTypeJson.EVENTS to setOf(R.id.navEvent, 20),
            WidgetTypeJson.NEWS to setOf(705, 32),
            WidgetTypeJson.RESTAURANTS to setOf(1500, 17),
            WidgetTypeJson.ABOUT_GUIDES to setOf(R.id.navGuideList, 39),
            WidgetTypeJson.GALLERY to setOf(69),
            WidgetTypeJson.ABOUT_BUILDINGS to setOf(1409),
            WidgetTypeJson.ABOUT_APP to setOf(1406),
            WidgetTypeJson.COMPANIES to setOf(R.id.navCompanies, 1202),
        )
        val reached = mutableMapOf<WidgetTypeJson, MutableSet<Int>>()
        for ((tab, tabWidgets) in seeded) {
            openTab(tab)
            awaitMain(30) { widgets().containsAll(tabWidgets) }
            for (widget in widgets()) {
                if (widget == WidgetTypeJson.ACCESS) continue // the card's own actions (the keys)
                // its rows in: a tap each at least for the screens it reaches
                awaitMain(30) { shown(widget)?.let { tappable(it).size >= (screens[widget]?.size ?: 0) } == true }
                for (tap in tappable(row(widget)).indices) {
                    tappable(row(widget))[tap].performClick()
                    StartApp.settle()
                    if (destination == tab) continue // a tap that opens another app (mail, phone, browser)
                    reached.getOrPut(widget) { mutableSetOf() } += destination!!
                    activity.onBackPressed()
                    StartApp.settle()
                    assertEquals("$widget: back", tab, destination)
                }
            }
        }
        screens.forEach { (widget, itsScreens) -> assertEquals("$widget", itsScreens, reached[widget]) }
    }

    @Test
    fun aboutTabShowsItsWidgetsAndTheAboutAppVersionTappedTenTimesOpensDeveloperModeWherePickingAnotherEnvironmentRestartsTheAppOntoIt() {
        openTab(R.id.navAbout)
        awaitMain(30) { widgets() == aboutWidgets }
        tappable(row(WidgetTypeJson.ABOUT_APP)).first { it.id == R.id.cardPrimaryAction }.performClick()
        StartApp.settle()
        assertEquals(1406, destination)
        val version = activity.findViewById<TextView>(R.id.versionText)
        assertTrue(version.text.toString(), version.text.contains(com.mitanix.base.domain.BuildingConfig.versionName))
        activity.findViewById<View>(R.id.cardLicenses).performClick()
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        val appState = GlobalContext.get().get<AppStateRepository>()
        repeat(9) { version.performClick() }
        StartApp.settle()
        assertEquals(1406, destination)
        assertFalse(appState.currentState().devMode)
        version.performClick()
        StartApp.settle()
        assertTrue(appState.currentState().devMode)
        assertEquals(R.id.navDeveloperMode, destination)
        val group = activity.findViewById<RadioGroup>(R.id.environmentGroup)
        assertTrue(group.isShown)

        // the other environment picked: the app sets an alarm that starts AppActivity, then asks the process to exit (trapped here)
        val other = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.single { !it.isChecked }
        val securityManager = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            try {
                assertEquals("exit 0", assertThrows(SecurityException::class.java) { other.performClick() }.message)
            } finally {
                System.setSecurityManager(securityManager)
            }
            assertEquals(ApiConfig.STAGING, ApiConfig.current().selectedEnvironment())
            val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
            val alarm = alarms.peekNextScheduledAlarm()!!
            assertEquals(AppActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)
            // the next process: the Application fixes the environment, the alarm starts AppActivity on it
            ApiConfig.init(activity.application, ActionService::class.java)
            alarms.fireAlarm(alarm)
            followStartedActivities()
            assertTrue(activity is AppActivity)
            assertEquals(ApiConfig.STAGING, ApiConfig.getDefault())
        } finally {
            ApiConfig.current().selectEnvironment(ApiConfig.LOCAL)
            ApiConfig.init(activity.application, ActionService::class.java)
        }
    }

    /** Taps [notification]: its intent starts the app's activity, or goes to the running one ([appOpen]), which follows the link. */
    private fun tap(notification: Notification, appOpen: Boolean = false) {
        notification.contentIntent.send()
        if (appOpen) toRunningActivity()
        followStartedActivities()
    }

    /** The intent asked for goes to the running AppActivity, as Android hands it to an open singleTask activity. */
    private fun toRunningActivity(intent: Intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent)
        StartApp.settle()
    }

    /** Starts the activities asked for (the nav controller may start its link's activity again on a task of its own). */
    private fun followStartedActivities() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        var intent: Intent? = shadowOf(app).nextStartedActivity
        while (intent != null) {
            val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            StartApp.settle()
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        }
    }

    /** The notification of a push message whose title and link are [path]. */
    private fun posted(path: String): Notification {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        Robolectric.buildService(PushMessageService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("title" to path, "body" to "B", "click_action" to path)).build())
        awaitMain { notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == path } }
        return notifications.allNotifications.last { it.extras.getString(Notification.EXTRA_TITLE) == path }
    }

    @Test
    fun postedNotificationsOpenTheScreensTheirLinksName() {
        tap(posted("Event/7"))
        assertEquals(1000, destination)
        assertEquals(7L, nav.currentBackStackEntry!!.arguments!!.getLong("eventItemId"))

        tap(posted("LicensePlate/plate-1"))
        assertEquals(62, destination)
        val form = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.fragments.last() as DialogFragment
        assertEquals("AB 123 CD", form.requireDialog().findViewById<TextView>(R.id.licensePlateEditText).text.toString())

        // a forum item's link: the forum item's screen (the placeholder: the first commit has none)
        tap(posted("News/42"))
        assertEquals(905, destination)

        // the dashboard's link: "open the menu" opens the app's menu; a reservation's delete action deletes it
        tap(posted("OpenMenu"))
        assertEquals(R.id.navDashboard, destination)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottomSheet)).state)
        val delete = posted("Reservation/500").actions[1].actionIntent
        Robolectric.buildIntentService(ActionService::class.java, shadowOf(delete).savedIntent).create().handleIntent()
        followStartedActivities()
        assertEquals(R.id.navDashboard, destination)
        awaitMain { StartApp.backend!!.requests.any { it.startsWith("DELETE /reservations/500") } }
    }

    @Test
    fun linksTappedWhileTheAppIsOpenOpenTheirScreens() {
        assertEquals(R.id.navDashboard, destination)
        tap(posted("Event/700"), appOpen = true)
        assertEquals(1000, destination)
        tap(posted("LicensePlate/plate-1"), appOpen = true)
        assertEquals(62, destination)
        // the SSO provider's return link: sign-in takes its uuid
        toRunningActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("swp://sso-login/uuid-1")))
        assertEquals(5, destination)
        assertEquals("uuid-1", nav.currentBackStackEntry!!.arguments!!.getString("ssoUuidResult"))
    }

    /** The quick-actions widget placed on the home screen, drawn once its canteens are in. */
    private fun quickActionsWidget(): View {
        val widgets = shadowOf(AppWidgetManager.getInstance(activity))
        val id = widgets.createWidget(QuickActionsWidgetProvider::class.java, R.layout.quick_actions_widget_provider_layout)
        StartApp.settle()
        return widgets.getViewFor(id)
    }

    @Test
    fun quickActionsWidgetsActionsOpenTheirScreensWhetherTheAppIsClosedOrOpen() {
        StartApp.backend!!.setModuleEnabled("map", true) // the reservations action shows with the map module
        checkNotNull(runBlocking { GlobalContext.get().get<settings.SettingsRepository>().refresh() })
        val widget = quickActionsWidget()
        val screens = mapOf(R.id.txtInvite to R.id.navInviteGuest, R.id.txtReservation to 1307, R.id.txtOrderMeal to 1500,
            R.id.txtRequestService to 406, R.id.txtAddNewPost to R.id.navCreateForumItem, R.id.txtReserveParking to 1801)
        try {
            for ((action, screen) in screens) {
                widget.findViewById<View>(action).also { assertEquals(View.VISIBLE, it.visibility) }.performClick()
                followStartedActivities() // the app closed: a new AppActivity
                assertEquals(screen, destination)
                assertTrue(nav.currentBackStackEntry!!.arguments!!.containsKey(WidgetRefresher.EXTRA_ACTION))
            }
            widget.findViewById<View>(R.id.txtOrderMeal).performClick()
            toRunningActivity() // the app open
            followStartedActivities()
            assertEquals(1500, destination)
        } finally {
            StartApp.backend!!.setModuleEnabled("map", false)
        }
        // signed out, the widget offers sign-in
        val appState = GlobalContext.get().get<AppStateRepository>()
        appState.save(com.mitanix.baseapp.domain.entity.AppState(tutorialState = com.mitanix.baseapp.domain.entity.TutorialState.FINISHED))
        quickActionsWidget().findViewById<View>(R.id.btnError).also { assertEquals(View.VISIBLE, it.visibility) }.performClick()
        followStartedActivities()
        assertEquals(400, destination)
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
