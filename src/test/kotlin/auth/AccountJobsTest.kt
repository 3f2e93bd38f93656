/*
 * Tests sign-up, continuing anonymously and the QR and web-view view models, starting from the
 * launcher with a saved signed-out state. Flows go through the real views and the app's navigator
 * and are checked by nav destination, by the app state repository and by the backend's request
 * log. View models come from Koin with a Bundle as their parameter, which is how the screens get
 * the navigator's arguments. A ComposeView hosting the QR dialog's content lets the last test read
 * its texts from the semantics tree, and the backend runs once per class.
 */
package auth

import ab.AppStateRepository
import start.awaitMain
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import composables.QrCodeDialogSingletons
import androidx.navigation.Navigation
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_auth.ui.viewmodel.QrCodeViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import com.mitanix.feature_auth.ui.viewmodel.WebViewViewModel
import eu.sharry.swp.port7.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp
import usecase.SignInUseCase

/** Sign-up, continuing anonymously and the QR/web-view screens' view models, from the launcher through Koin and the app's navigator. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * A getter, so each use reads the global Koin graph the current launch uses.
     */
    private val koin get() = GlobalContext.get()
    private val appState get() = koin.get<AppStateRepository>()

    /**
     * Saves a finished tutorial with no session, then launches and returns the activity.
     */
    private fun startSignedOut() = appState.save(AppState(tutorialState = TutorialState.FINISHED)).let { StartApp.launch() }

    @Test
    fun signUpAsksForVerificationThenWaitsForIt() {
        val activity = startSignedOut()
        val nav = Navigation.findNavController(activity, R.id.navHostFragment)
        // An empty managed configuration, as the sign-in screen reads one.
        shadowOf(activity.getSystemService(android.content.RestrictionsManager::class.java)).setApplicationRestrictions(android.os.Bundle())
        var signedIn: SignInUseCase.Result? = null
        // Signs in through the use case and waits for its callback before the screens are used.
        koin.get<SignInUseCase>()(SignInUseCase.Params("anna.berg@example.com", "1234")) { signedIn = it }
        awaitMain { signedIn != null }
        // the welcome screen's sign-in, then the sign-in screen's "Sign up" link
        activity.findViewById<android.view.View>(R.id.welcomeSignIn).performClick()
        StartApp.settle()
        val links = activity.findViewById<TextView>(com.mitanix.feature_auth.R.id.links_text)
        val text = links.text as Spanned
        // Finds the clickable span from the sign-up text's start to the end and clicks it;
        // single() fails if that range holds more than one span.
        text.getSpans(text.indexOf(activity.getString(R.string.sign_up)), text.length, ClickableSpan::class.java).single().onClick(links)
        StartApp.settle()
        // The sign-up screen is destination 401.
        assertEquals(401, nav.currentDestination?.id)

        // the sign-up form (its validation error is WayInTest's), then the screen after it (402), whose continue opens the app
        activity.findViewById<android.widget.EditText>(R.id.signUpName).setText("Anna Berg")
        activity.findViewById<android.widget.EditText>(R.id.signUpMessage).setText("Third floor, room 12")
        activity.findViewById<android.view.View>(R.id.signUpButton).performClick()
        StartApp.settle()
        // The form posts a verification request, answered with 201.
        assertTrue(StartApp.backend!!.requests.any { it.startsWith("POST /user/verification -> 201") })
        // The app then waits for manual verification.
        assertEquals(AuthState.MANUAL_VERIFICATION_WAITING, appState.currentState().authState)
        assertEquals(402, nav.currentDestination?.id)

        activity.findViewById<android.view.View>(R.id.signUpSuccessContinue).performClick()
        StartApp.settle()
        // Continue on that screen opens the dashboard.
        assertEquals(R.id.navDashboard, nav.currentDestination?.id)
    }

    @Test
    fun continueAnonymouslyOpensWelcomeWithoutASession() {
        val activity = startSignedOut()
        val nav = Navigation.findNavController(activity, R.id.navHostFragment)
        // a device without a managed configuration (Robolectric's default is none at all)
        shadowOf(activity.getSystemService(android.content.RestrictionsManager::class.java)).setApplicationRestrictions(android.os.Bundle())
        activity.findViewById<android.view.View>(R.id.welcomeSignIn).performClick()
        StartApp.settle()
        // The view model's continueAnonymously, with the null parameter the Koin definition takes.
        koin.get<SignInViewModel> { parametersOf(null) }.continueAnonymously()
        StartApp.settle()
        assertEquals(402, nav.currentDestination?.id)
        // Anonymous state with no token saved.
        assertEquals(AuthState.ANONYMOUS, appState.currentState().authState)
        assertNull(appState.currentState().token)
    }

    @Test
    fun qrAndWebViewScreensTakeTheNavigatorsUrlAndShowTheQrLabel() {
        val activity = startSignedOut()
        // openEmbeddedWeb may send no URL; openWebPage always sends one, and only the SSO sign-in flags its web view.
        assertNull(koin.get<QrCodeViewModel> { parametersOf(bundleOf("webUrl" to null)) }.webUrl)
        val web = koin.get<WebViewViewModel> { parametersOf(bundleOf("webUrl" to "https://example.com/a")) }
        // The SSO flag is false when the bundle has no such key.
        assertEquals("https://example.com/a" to false, web.webUrl to web.isSsoWebView())
        // The flag is read from the bundle when present.
        assertTrue(koin.get<WebViewViewModel> { parametersOf(bundleOf("webUrl" to "u", "isSsoWebView" to true)) }.isSsoWebView())

        // the QR dialog's button row shows its label
        val compose = ComposeView(activity).apply { setContent { Row { QrCodeDialogSingletons.content(this) } } }
        activity.setContentView(compose)
        StartApp.settle()
        // Collects the text of each node and its children, depth first, from the unmerged
        // semantics tree.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        // The only text is the QR dialog button's label.
        assertEquals(listOf(activity.getString(resources.AuthStrings.qrCodeDialogButton)),
            texts((compose.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode))
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
