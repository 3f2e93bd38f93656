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
import start.StartApp
import tf.AuthNavigator

/** From the launcher: a returning signed-out user opens sign-in, and the e-mail is looked up at the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
    @Test
    fun signInOpensFromTheStartAndLooksUpTheEmail() {
        GlobalContext.get().get<AppStateRepository>().save(AppState(tutorialState = TutorialState.FINISHED))
        val activity = StartApp.launch()
        assertEquals(R.id.navWelcome, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id)
        // a device without a managed configuration (Robolectric's default is none at all)
        org.robolectric.Shadows.shadowOf(activity.getSystemService(android.content.RestrictionsManager::class.java)).setApplicationRestrictions(android.os.Bundle())
        GlobalContext.get().get<AuthNavigator>().openLoginPage()
        StartApp.settle()
        val email = activity.findViewById<EditText>(com.mitanix.feature_auth.R.id.email_edit_text)
        email.setText("anna.berg@example.com")
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        StartApp.settle()
        assertTrue(activity.findViewById<android.view.View>(com.mitanix.feature_auth.R.id.continue_button).isEnabled)
        assertTrue(StartApp.visibleTexts(activity.window.decorView).contains(activity.getString(com.mitanix.feature_auth.R.string.sign_in_continue)))
    }

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
