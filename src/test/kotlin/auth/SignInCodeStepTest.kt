package auth

import ab.AppStateRepository
import android.widget.EditText
import androidx.navigation.Navigation
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.TutorialState
import eu.sharry.swp.port7.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp
import tf.AuthNavigator

/** From the launcher: a returning signed-out user (on the welcome screen) enters the e-mail, then the code it was sent (301), and lands on the dashboard signed in. */
@RunWith(RobolectricTestRunner::class)
class SignInCodeStepTest {
    @Test
    fun emailThenCodeSignsInAndOpensTheDashboard() {
        val appState = GlobalContext.get().get<AppStateRepository>()
        appState.save(AppState(tutorialState = TutorialState.FINISHED))
        val activity = StartApp.launch()
        val nav = Navigation.findNavController(activity, R.id.navHostFragment)
        assertEquals(R.id.navWelcome, nav.currentDestination?.id)
        shadowOf(activity.getSystemService(android.content.RestrictionsManager::class.java)).setApplicationRestrictions(android.os.Bundle())
        GlobalContext.get().get<AuthNavigator>().openLoginPage()
        StartApp.settle()
        activity.findViewById<EditText>(com.mitanix.feature_auth.R.id.email_edit_text).setText("anna.berg@example.com")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        StartApp.settle()
        activity.findViewById<android.view.View>(com.mitanix.feature_auth.R.id.continue_button).performClick()
        StartApp.settle()
        assertEquals(301, nav.currentDestination?.id)

        activity.findViewById<EditText>(R.id.signInCodeInput).setText("1234")
        activity.findViewById<android.view.View>(R.id.signInCodeButton).performClick()
        StartApp.settle()
        assertEquals(R.id.navDashboard, nav.currentDestination?.id)
        assertTrue(appState.currentState().isSignedIn)
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
