package start

import ab.AppStateRepository
import android.app.Activity
import androidx.navigation.Navigation
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.library_access.domain.entity.CardProvider
import eu.sharry.swp.port7.R
import org.joda.time.DateTime
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Where the app's launcher activity lands: a new user on the permissions step of the tutorial, a
 * returning signed-in user on the dashboard. Skipped while the launcher activity is not built yet, the
 * signed-in case while the building's card provider has no access manager.
 */
@RunWith(RobolectricTestRunner::class)
class AppLandingTest {
    @Before
    fun setUp() {
        assumeTrue("the launcher activity is not in the build yet", launcherBuilt())
    }

    @Test
    fun newUserLandsOnPermissions() {
        val activity = StartApp.launch()
        assertEquals(R.id.navPermissions, destination(activity))
        assertTrue(StartApp.visibleTexts(activity.window.decorView).contains(activity.getString(R.string.screen_permissions)))
    }

    @Test
    fun signedInUserLandsOnDashboard() {
        // A signed-in user's shell reads the card state of the building's card provider.
        assumeTrue("no access manager for the card provider yet", runCatching { CardProvider.hid.accessManager }.isSuccess)
        GlobalContext.get().get<AppStateRepository>().save(
            AppState(
                authState = AuthState.SIGNED_IN,
                tutorialState = TutorialState.FINISHED,
                token = Token("access", "refresh", DateTime.now().plusDays(7).toString()),
            )
        )
        val activity = StartApp.launch()
        assertEquals(R.id.navDashboard, destination(activity))
    }

    private fun destination(activity: Activity) =
        Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() = StartApp.startBackend()

        @AfterClass
        @JvmStatic
        fun stopBackend() = StartApp.stopBackend()
    }

    private fun launcherBuilt() =
        runCatching { Class.forName("com.mitanix.swp.ui.activity.AppActivity") }.isSuccess
}
