package content

import ab.AppStateRepository
import ab.SignInUserRepository
import ab.UserApi
import android.app.Application
import android.os.Looper
import com.mitanix.baseapp.ui.activity.BaseActivity
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.view.AboutAppFragment
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import config.ApiConfig
import eu.sharry.swp.port7.R
import gf.AboutNavigator
import network.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import settings.SettingsApi
import settings.SettingsRepository
import stubs.backend.BackendStandIn
import java.lang.reflect.Proxy

/** A bare host for a screen (the app's screens live in a BaseActivity). */
class HostActivity : BaseActivity() {
    override fun navHostId() = android.R.id.content
}

/** The about screen: ten taps on the version turn developer mode on; the licences card opens the licences screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AboutScreenTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle() // messages posted to the app-wide bus are delivered before the next test
        stopKoin()
        backend.shutdown()
    }

    @Test
    fun versionTapsAndLicences() {
        val app = RuntimeEnvironment.getApplication()
        ApiConfig.useLocal(backend.start())
        val appState = AppStateRepository(app)
        val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AboutNavigator::class.java)) { _, _, _ -> null } as AboutNavigator
        startKoin {
            androidContext(app)
            modules(networkModule, module {
                single { appState }
                single { FirebaseAnalytics.getInstance(app) }
                viewModel {
                    AboutAppViewModel(navigator, appState, get(), SettingsRepository(app, get<Retrofit>().create(SettingsApi::class.java), get()),
                        SignInUserRepository(get<Retrofit>().create(UserApi::class.java), appState))
                }
            })
        }
        val controller = Robolectric.buildActivity(HostActivity::class.java).also { it.get().setTheme(R.style.Theme_Swp) }.setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, AboutAppFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val root = controller.get().findViewById<android.view.View>(android.R.id.content)
        val version = root.findViewById<android.view.View>(R.id.versionText)
        repeat(9) { version.performClick() }
        assertFalse(appState.currentState().devMode)
        version.performClick()
        assertTrue(appState.currentState().devMode)

        root.findViewById<android.view.View>(R.id.cardLicenses).performClick()
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
    }
}
