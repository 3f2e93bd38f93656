package start

import ab.AppStateRepository
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.TutorialState
import errors.ErrorMessage
import eu.sharry.swp.port7.R
import messaging.MessageBus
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

/**
 * The new user's way in, from the launcher and by taps: permissions, the tutorial, welcome, sign-in
 * with the e-mail's code; a wrong code; a new e-mail; a guest; the sign-up form.
 */
@RunWith(RobolectricTestRunner::class)
class WayInTest {
    private val appState get() = GlobalContext.get().get<AppStateRepository>()

    private fun destination(activity: Activity) = Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        StartApp.settle()
    }

    /** A returning user who is not signed in: the launcher opens the welcome screen. */
    private fun launch() = StartApp.launch().also {
        // a device without a managed configuration (Robolectric's default is none at all)
        shadowOf(it.getSystemService(android.content.RestrictionsManager::class.java)).setApplicationRestrictions(android.os.Bundle())
    }

    private fun launchSignedOut(): Activity {
        // Only the tutorial is marked finished and everything else keeps its default, which the
        // assertion shows leads to the welcome screen.
        appState.save(AppState(tutorialState = TutorialState.FINISHED))
        return launch().also { assertEquals(R.id.navWelcome, destination(it)) }
    }

    /** From the welcome screen to the sign-in screen, and [email] on to its code step (301). */
    private fun signInAsFarAsTheCode(activity: Activity, email: String = "anna.berg@example.com") {
        tap(activity, R.id.welcomeSignIn)
        assertEquals(400, destination(activity))
        activity.findViewById<EditText>(com.mitanix.feature_auth.R.id.email_edit_text).setText(email)
        // Moves the main looper's clock on 1.1 seconds, so any task the screen posted with a delay
        // up to that long runs before continue is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        StartApp.settle()
        tap(activity, com.mitanix.feature_auth.R.id.continue_button)
        assertEquals(301, destination(activity))
    }

    private fun enterCode(activity: Activity, code: String) {
        activity.findViewById<EditText>(R.id.signInCodeInput).setText(code)
        tap(activity, R.id.signInCodeButton)
    }

    @Test
    fun newUserGoesThroughPermissionsTutorialWelcomeAndSignsIn() {
        // These are granted to the application before launch. The assertion after the continue tap
        // expects each of them, in this order, reported as granted through permissionEvent.
        val permissions = listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(*permissions.toTypedArray())
        val answers = mutableListOf<Pair<String, Boolean>>()
        // observeForever needs no lifecycle owner, so every pair the event emits during the test
        // is collected.
        appState.permissionEvent.observeForever { answers += it }
        val activity = launch()
        assertEquals(R.id.navPermissions, destination(activity))
        tap(activity, R.id.permissionsContinue)
        assertEquals(permissions.map { it to true }, answers)

        assertEquals(202, destination(activity))
        // The tutorial page's text may arrive after the navigation, so the check waits for it, by
        // default for up to ten seconds.
        awaitMain { StartApp.visibleTexts(activity.window.decorView).any { it.startsWith("Open doors") } }
        tap(activity, R.id.tutorialNext)
        assertEquals(500, destination(activity))
        tap(activity, R.id.tutorialDone)
        assertEquals(TutorialState.FINISHED, appState.currentState().tutorialState)
        assertEquals(R.id.navWelcome, destination(activity))

        signInAsFarAsTheCode(activity)
        enterCode(activity, "1234")
        assertEquals(R.id.navDashboard, destination(activity))
        assertTrue(appState.currentState().isSignedIn)

        // A fresh launch after sign-in must land on the dashboard, which shows the signed-in state
        // was kept.
        assertEquals(R.id.navDashboard, destination(StartApp.launch()))
    }

    @Test
    fun deniedPermissionsAreRecordedAndSkipFinishesTheTutorial() {
        val answers = mutableListOf<Pair<String, Boolean>>()
        appState.permissionEvent.observeForever { answers += it }
        // Nothing is granted in this test, so the continue tap leaves a permission request on the
        // activity for the test to answer.
        val activity = StartApp.launch()
        tap(activity, R.id.permissionsContinue)
        // the user denies them all in the system's dialog
        val asked = shadowOf(activity).lastRequestedPermission
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        StartApp.settle()
        // Expects the same order as requested, each permission paired with false.
        assertEquals(asked.requestedPermissions.map { it to false }, answers)
        assertEquals(202, destination(activity))
        tap(activity, R.id.tutorialSkip)
        assertEquals(TutorialState.FINISHED, appState.currentState().tutorialState)
        assertEquals(R.id.navWelcome, destination(activity))
    }

    @Test
    fun newIntentForANewUserOpensTheTutorial() {
        val activity = StartApp.launch()
        // An empty intent delivered to the running activity must still move a new user on to the
        // tutorial's destination.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, android.content.Intent())
        StartApp.settle()
        assertEquals(202, destination(activity))
    }

    @Test
    fun wrongCodeShowsTheErrorAndStaysOnTheCodeStep() {
        val activity = launchSignedOut()
        signInAsFarAsTheCode(activity)
        enterCode(activity, "0000")
        // The error travels through MessageBus, so its current value is compared with the string
        // resource rather than with a view's text.
        assertEquals(activity.getString(resources.R.string.error_sign_in_failed_wrong_pair), MessageBus.messages().value)
        assertEquals(301, destination(activity))
        assertFalse(appState.currentState().isSignedIn)
    }

    @Test
    fun anEMailTheStandInDoesNotKnowSignsUpWithTheCodeMailedToIt() {
        val activity = launchSignedOut()
        signInAsFarAsTheCode(activity, "new.person@example.com")
        enterCode(activity, StartApp.backend!!.codeSentTo("new.person@example.com")!!)
        assertTrue(appState.currentState().isSignedIn)
        // the new account has accepted no terms yet: the app asks for them
        awaitMain { destination(activity) == 308 }
    }

    @Test
    fun guestContinuesToTheDashboardWhoseSignInMessageOpensSignIn() {
        val activity = launchSignedOut()
        tap(activity, R.id.welcomeContinue)
        assertEquals(R.id.navDashboard, destination(activity))
        assertFalse(appState.currentState().isSignedIn)
        // the access message "Sign in to use your access card." and its action
        val message = activity.getString(R.string.access_please_sign_in)
        // The message row may be laid out after the navigation, so the check waits for the text
        // view to be shown.
        awaitMain { find(activity.window.decorView) { it is TextView && it.text.toString() == message && it.isShown } != null }
        // The action button sits beside the message text, so it is looked up in the text view's
        // parent.
        val row = find(activity.window.decorView) { it is TextView && it.text.toString() == message }!!.parent as ViewGroup
        row.findViewById<View>(R.id.btnAction).performClick()
        StartApp.settle()
        assertEquals(400, destination(activity))
    }

    @Test
    fun signUpFormEnablesItsButtonAndShowsTheValidationError() {
        val activity = launchSignedOut()
        tap(activity, R.id.welcomeSignIn)
        val links = activity.findViewById<TextView>(com.mitanix.feature_auth.R.id.links_text)
        val text = links.text as Spanned
        // Clicks the one ClickableSpan lying between the start of the sign-up string and the end
        // of the text. single fails when there are no such spans or more than one.
        text.getSpans(text.indexOf(activity.getString(R.string.sign_up)), text.length, ClickableSpan::class.java).single().onClick(links)
        StartApp.settle()
        assertEquals(401, destination(activity))
        val button = activity.findViewById<View>(R.id.signUpButton)
        // The button is disabled on an empty form; setting a name alone enables it.
        assertFalse(button.isEnabled)
        activity.findViewById<EditText>(R.id.signUpName).setText("Anna")
        assertTrue(button.isEnabled)
        tap(activity, R.id.signUpButton)
        // A name alone does not pass the form's validation, so the validation error text shows and
        // the screen stays where it was.
        assertEquals(activity.getString(ErrorMessage.FORM_VALIDATION_ERROR.text), activity.findViewById<TextView>(R.id.signUpError).text.toString())
        assertEquals(401, destination(activity))
    }

    /**
     * Depth-first, testing the view itself before its children and returning the first match, or
     * null when nothing matches.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
