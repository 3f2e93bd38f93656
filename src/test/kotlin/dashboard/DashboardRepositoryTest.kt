/*
 * Builds a DashboardRepository for a given dashboard type and auth state over real network,
 * settings and access repositories. It loads the repository and lists the widget types, highest
 * position first. widgets repeats the whole set-up on each call: it points ApiConfig at a URL,
 * saves the auth state, starts Koin, and wires users, settings and access before the repository. A
 * test that calls it twice must therefore stop Koin in between. The cases check the local message
 * widget on the mainboard and the amenities empty state, which depends on sign-in.
 */
package dashboard

import ab.AppStateRepository
import ab.SignInUserRepository
import android.app.Application
import android.os.Looper
import cc.AvailableCardsRepository
import cc.ParkingRepository
import cc.PlasticCardListRepository
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import config.ApiConfig
import kotlinx.coroutines.runBlocking
import network.networkModule
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.SettingsRepository
import stubs.backend.BackendStandIn

/** DashboardRepository's rules: the backend's widgets plus the local ones each dashboard adds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardRepositoryTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        stopKoin()
        backend.shutdown()
    }

    /**
     * Set by widgets and read by loaded.
     */
    private lateinit var repository: DashboardRepository

    private fun loaded(): List<WidgetTypeJson> {
        // refresh may return null, and then nothing is awaited. Idling the main looper delivers
        // posted updates before current() is read.
        runBlocking { repository.refresh()?.join() }
        shadowOf(Looper.getMainLooper()).idle()
        return repository.current()!!.widgets.sortedByDescending { it.position }.map { it.widgetType }
    }

    private fun widgets(url: String, type: DashboardType, authState: AuthState): List<WidgetTypeJson> {
        ApiConfig.useLocal(url)
        val appState = AppStateRepository(RuntimeEnvironment.getApplication())
        // The auth state is saved before Koin starts, so everything built afterwards sees it.
        appState.save(AppState(authState = authState))
        startKoin { modules(networkModule, module { single { appState } }) }
        val users = SignInUserRepository(get(ab.UserApi::class.java), appState)
        val settings = SettingsRepository(RuntimeEnvironment.getApplication(), get(settings.SettingsApi::class.java), get(com.squareup.moshi.Moshi::class.java))
        // Access gets new, empty parking and card repositories.
        val access = AccessRepository(settings, users, ParkingRepository(), PlasticCardListRepository(), AvailableCardsRepository())
        repository = DashboardRepository(type, get<retrofit2.Retrofit>(retrofit2.Retrofit::class.java).create(api.DashboardApi::class.java), users, appState, settings, access)
        return loaded()
    }

    @Test
    fun mainboardPutsTheMessageWidgetAboveTheBackendsWidgets() {
        // MESSAGE heads the list, above the backend's widgets in their own order.
        assertEquals(
            listOf(WidgetTypeJson.MESSAGE, WidgetTypeJson.EVENTS, WidgetTypeJson.NEWS, WidgetTypeJson.TRANSPORTS, WidgetTypeJson.RESTAURANTS, WidgetTypeJson.WHAT_NOW, WidgetTypeJson.PARKING_USER_RESERVATIONS),
            widgets(backend.start(), DashboardType.MAINBOARD, AuthState.SIGNED_IN)
        )
    }

    @Test
    fun emptyAmenitiesShowTheEmptyStateOnlyToASignedInUser() {
        val server = MockWebServer()
        // Two identical empty amenities answers are queued, one for each widgets call below.
        repeat(2) { server.enqueue(MockResponse().setBody("""{"dashboard":{"type":"amenities","widgets":[]}}""")) }
        val url = server.url("/").toString()
        assertEquals(listOf(WidgetTypeJson.AMENITIES_EMPTY), widgets(url, DashboardType.AMENITIES, AuthState.SIGNED_IN))
        // Koin must be stopped before widgets starts it again.
        stopKoin()
        // With the same empty answer, a user who is not signed in gets NOT_SIGNED_USER instead of
        // AMENITIES_EMPTY.
        assertEquals(listOf(WidgetTypeJson.NOT_SIGNED_USER), widgets(url, DashboardType.AMENITIES, AuthState.DEFAULT))
        server.shutdown()
    }
}
