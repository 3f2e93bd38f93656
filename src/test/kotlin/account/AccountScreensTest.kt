/*
 * Drives the account screens from the app's launch by taps on real views, against a local backend
 * that also logs every request. Each test signs a user in at the backend or saves a signed-out
 * state, launches the main activity with StartApp.launch and moves between destinations, waiting
 * with awaitMain on the nav controller's current destination, on visible texts or on the backend's
 * request log. Checks read the back stack, the app state repository, the backend's stored data and
 * logged request lines. The backend is started once for the class and shared by all tests.
 */
package account

import ab.AppStateRepository
import accesscard.pager.DashboardAdapter
import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_auth.ui.view.WebViewDialogFragment
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import tf.AuthNavigator
import android.content.RestrictionsManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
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
import start.allViews
import start.awaitMain
import start.signInAtStandIn

/** The account screens from the app's start, by taps: terms, my profile and sign-out, invitations, notification settings, SSO sign-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * Getters, so each use reads the current Koin graph and the running backend; !! fails at once
     * if startBackend has not run.
     */
    private val appState get() = GlobalContext.get().get<AppStateRepository>()
    private val backend get() = StartApp.backend!!

    /**
     * The nav controller of the activity's host fragment, read anew for each activity launched.
     */
    private fun nav(activity: Activity): NavController = Navigation.findNavController(activity, R.id.navHostFragment)


    private fun texts(activity: Activity) = StartApp.visibleTexts(activity.window.decorView)

    /** Taps the bottom navigation's My profile item, waits for the profile dashboard's [widget] and scrolls to it. */
    private fun myProfileTabWidget(activity: Activity, widget: WidgetTypeJson): View {
        activity.findViewById<View>(R.id.navMyProfile).performClick()
        fun list() = activity.findViewById<RecyclerView>(R.id.dashboardList)
        // The widget's position in the dashboard adapter's current list, or -1 while the list,
        // adapter or widget is missing.
        fun index() = (list()?.adapter as? DashboardAdapter)?.currentList?.indexOfFirst { it.first.widgetType == widget } ?: -1
        // Waits for both the tab destination and the widget being listed, as the list loads after
        // the tab opens.
        awaitMain { nav(activity).currentDestination?.id == R.id.navMyProfile && index() >= 0 }
        val list = list()
        // Scrolls and settles first, because findViewHolderForAdapterPosition returns null for a
        // position without a bound view; the !! relies on that.
        list.scrollToPosition(index())
        StartApp.settle()
        return list.findViewHolderForAdapterPosition(index())!!.itemView
    }

    /** From the profile dashboard, the profile widget's row opens my profile (902). */
    private fun openMyProfile(activity: Activity) {
        myProfileTabWidget(activity, WidgetTypeJson.PROFILE).findViewById<View>(R.id.layoutMyProfile).performClick()
        awaitMain { nav(activity).currentDestination?.id == 902 }
        StartApp.settle()
    }

    @Test
    fun termsAndPolicyNotAcceptedAreAskedAfterLaunchAcceptedAndNotAskedAgain() {
        // A user the test expects to be asked for terms and the privacy policy.
        signInAtStandIn(appState, "mia.koch@example.com", "8642")
        val activity = StartApp.launch()
        // The first screen after launch is destination 308.
        awaitMain { nav(activity).currentDestination?.id == 308 }
        val accept = activity.findViewById<View>(R.id.terms_accept)
        // The accept button is enabled before the body text loads, so the wait needs both.
        awaitMain { accept.isEnabled && texts(activity).any { it.contains("fairly") } }
        assertTrue(texts(activity).any { it.startsWith("Terms and conditions") })
        // read first, as a user does (the dashboard's checks at its start and resume answer meanwhile)
        StartApp.settle()
        accept.performClick()
        // then the privacy policy, which this user has not accepted either
        awaitMain { nav(activity).currentDestination?.id == 307 }
        val acceptPolicy = activity.findViewById<View>(com.mitanix.feature_auth.R.id.accept_button)
        awaitMain { acceptPolicy.visibility == View.VISIBLE }
        acceptPolicy.performClick()
        awaitMain { nav(activity).currentDestination?.id == R.id.navDashboard }

        // The sites requests before the relaunch; a higher count later shows the relaunch's own
        // check has answered.
        val checked = backend.requests.toList().count { it.startsWith("GET /sites") }
        val again = StartApp.launch()
        awaitMain { backend.requests.toList().count { it.startsWith("GET /sites") } > checked }
        StartApp.settle()
        // After that check the relaunch stays on the dashboard, with the dashboard on the back
        // stack once only.
        assertEquals(R.id.navDashboard, nav(again).currentDestination?.id)
        assertEquals(1, nav(again).currentBackStack.value.count { it.destination.id == R.id.navDashboard })
    }

    @Test
    fun myProfileShowsTheUserAndSignOutLandsOnSignIn() {
        // The default user, signed in at the backend before launch.
        signInAtStandIn(appState)
        val activity = StartApp.launch()
        openMyProfile(activity)
        // The profile shows the user's name and e-mail.
        awaitMain { texts(activity).containsAll(listOf("Anna Berg", "anna.berg@example.com")) }
        // a device without a managed configuration, for the sign-in screen (Robolectric's default is none at all)
        shadowOf(activity.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle())
        activity.findViewById<View>(R.id.my_profile_sign_out).performClick()
        // Destination 400 after sign-out.
        awaitMain { nav(activity).currentDestination?.id == 400 }
        assertFalse(appState.currentState().isSignedIn)
        // Request log lines have the form "METHOD path -> status", so the prefix checks that the
        // token was deleted with 204.
        assertTrue(backend.requests.toList().any { it.startsWith("DELETE /oauth/token -> 204") })
    }

    @Test
    fun invitationViewedThenDeletedIsGoneAtTheStandIn() {
        signInAtStandIn(appState)
        val activity = StartApp.launch()
        // The invitations widget's more button opens the invitations list.
        myProfileTabWidget(activity, WidgetTypeJson.INVITATIONS).findViewById<View>(R.id.widgetMore).performClick()
        awaitMain { nav(activity).currentDestination?.id == R.id.navInvitations }
        // The row is the parent of the first TextView whose text starts with the guest's name, or
        // null when none does.
        fun row(guest: String) = allViews(activity.findViewById(R.id.invitation_list)).firstOrNull { (it as? TextView)?.text?.startsWith(guest) == true }?.parent as View?
        awaitMain { row("Guest One") != null }

        row("Guest One")!!.findViewById<View>(R.id.invitation_view).performClick()
        awaitMain { nav(activity).currentDestination?.id == 42 }
        // The invitation's id reaches destination 42 as a Long argument.
        assertEquals(501L, nav(activity).currentBackStackEntry?.arguments?.getLong("invitationId"))
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        awaitMain { row("Guest One") != null }

        row("Guest One")!!.findViewById<View>(R.id.invitation_delete).performClick()
        // The backend keeps only invitation 502 once the first is deleted.
        awaitMain { backend.invitations.map { it["id"] } == listOf(502L) }
        // The list refreshes too: the first guest's row is gone and the second's remains.
        awaitMain { row("Guest One") == null && row("Guest Two") != null }
    }

    @Test
    fun notificationKindSwitchedOffStaysOffAfterARelaunch() {
        signInAtStandIn(appState)
        // Opens my profile, clicks the second tab and returns the notification list's News switch
        // once it is shown.
        fun newsSwitch(activity: Activity): SwitchCompat {
            openMyProfile(activity)
            activity.findViewById<TabLayout>(R.id.my_profile_tabs).getTabAt(1)!!.view.performClick()
            awaitMain { allViews(activity.findViewById(R.id.notification_list)).any { (it as? SwitchCompat)?.text == "News" } }
            return allViews(activity.findViewById(R.id.notification_list)).first { (it as? SwitchCompat)?.text == "News" } as SwitchCompat
        }
        val news = newsSwitch(StartApp.launch())
        // News is on and visible before the tap.
        assertTrue(news.isChecked && news.isShown)
        news.performClick()
        // The tap sends a PATCH for this user's news notification, answered with 200.
        awaitMain { backend.requests.toList().any { it.startsWith("PATCH /users/5b0c7a1e-0100-4c1a-9d7e-000000000100/notifications/ntf-100-news -> 200") } }

        // A new launch reads the setting back from the backend, so an unchecked switch shows it
        // was stored.
        val again = newsSwitch(StartApp.launch())
        StartApp.settle()
        assertFalse(again.isChecked)
    }

    @Test
    fun ssoUserSignsInThroughTheWebView() {
        // A finished tutorial with no session, so the launch opens the signed-out start.
        appState.save(AppState(tutorialState = TutorialState.FINISHED))
        val activity = StartApp.launch()
        shadowOf(activity.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle())
        // from the welcome screen (another issue's), the sign-in screen as the app's navigator opens it
        GlobalContext.get().get<AuthNavigator>().openLoginPage()
        StartApp.settle()
        activity.findViewById<EditText>(com.mitanix.feature_auth.R.id.email_edit_text).setText("eva.lind@example.com")
        // Advances the main looper clock 1100 ms so work posted with a delay after typing runs,
        // which then sends the company lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        awaitMain { backend.requests.toList().any { it.startsWith("GET /auth/company-lookup") } }
        StartApp.settle()
        activity.findViewById<View>(com.mitanix.feature_auth.R.id.continue_button).performClick()
        // Continue takes the user to destination 70, the web view dialog.
        awaitMain { nav(activity).currentDestination?.id == 70 }
        StartApp.settle()
        // The one web view dialog among the nav host's child fragments; single() fails if there
        // are none or several.
        val web = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.fragments.filterIsInstance<WebViewDialogFragment>().single().view as WebView
        // The provider's page as the web view's engine loads it (Robolectric's loads none): it ends on the app's link.
        val page = Request.Builder().url(shadowOf(web).lastLoadedUrl).header("Accept", "text/html").build()
        // Redirects are not followed, so the Location header of the provider's page is the app
        // link.
        val link = Uri.parse(OkHttpClient.Builder().followRedirects(false).build().newCall(page).execute().header("Location"))
        // The client is handed that link as a main-frame redirect, which completes the sign-in.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = link
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Destination 402 once signed in.
        awaitMain { nav(activity).currentDestination?.id == 402 }
        assertTrue(appState.currentState().isSignedIn)
        // The signed-in user is the one whose e-mail was typed.
        assertEquals("eva.lind@example.com", GlobalContext.get().get<ab.SignInUserRepository>().signedInUser?.email)
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
