/*
 * Tests two data paths behind the dashboard. mapDashboard turns dashboard JSON into widgets, and
 * PublicTransportRepository loads departures over HTTP. start points ApiConfig at a URL and starts
 * Koin with networkModule and a fresh AppStateRepository, so Retrofit can be taken from Koin only
 * after start runs. tearDown stops Koin so the next test can start it again.
 */
package dashboard

import ab.AppStateRepository
import ab.SignInUserRepository
import ab.UserApi
import android.app.Application
import android.os.Looper
import api.DashboardApi
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import com.mitanix.feature_dashboard.data.json.entity.DashboardWidgetJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.repository.apiType
import com.mitanix.feature_dashboard.data.repository.mapDashboard
import config.ApiConfig
import kotlinx.coroutines.runBlocking
import network.ApiResultHandler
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
import retrofit2.Retrofit
import stubs.backend.BackendStandIn
import transport.api.TransportApi
import transport2.PublicTransportRepository

/** The dashboard's data: the stand-in's widgets in their order, departures soonest first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardDataTest {
    private val backend = BackendStandIn()

    private fun start(url: String) {
        ApiConfig.useLocal(url)
        val appState = AppStateRepository(RuntimeEnvironment.getApplication())
        startKoin { modules(networkModule, module { single { appState } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.shutdown()
    }

    @Test
    fun unknownWidgetsAreLeftOutAndUnorderedOnesKeepTheirPlace() {
        // Four widgets: NEWS with no order, an unknown type, EVENTS with an unknown layout, and
        // GALLERY with order 5, no layout and a title.
        val json = DashboardJson("mainboard", listOf(
            DashboardWidgetJson("NEWS", "HORIZONTAL", null, null),
            DashboardWidgetJson("HOLOGRAM", "HORIZONTAL", 1, null),
            DashboardWidgetJson("EVENTS", "SPIRAL", 2, null),
            DashboardWidgetJson("GALLERY", null, 5, "Photos")))
        // Sorted by position, highest first. Only NEWS and GALLERY come through, so an unknown
        // type or an unknown layout drops its widget. NEWS, given no order, still sorts ahead of
        // GALLERY.
        val widgets = mapDashboard(json)!!.widgets.sortedByDescending { it.position }
        assertEquals(listOf(WidgetTypeJson.NEWS, WidgetTypeJson.GALLERY), widgets.map { it.widgetType })
        // GALLERY was sent without a layout, comes out HORIZONTAL, and keeps its title.
        assertEquals(WidgetLayoutJson.HORIZONTAL, widgets[1].layout)
        assertEquals("Photos", widgets[1].title)
    }

    @Test
    fun departuresAreSortedAndUnknownTypesKept() {
        val server = MockWebServer()
        // Three departures out of time order, at 10:30, 10:05 and 10:15; the 10:05 one has the
        // unknown type ROCKET.
        server.enqueue(MockResponse().setBody("""{"transports":[
            {"id":1,"departure_time":"2030-01-01T10:30:00Z","type":"BUS","line_name":"12"},
            {"id":2,"departure_time":"2030-01-01T10:05:00Z","type":"ROCKET"},
            {"id":3,"departure_time":"2030-01-01T10:15:00Z","type":"TRAM","background_color":"#FF0000"}]}"""))
        start(server.url("/").toString())
        val retrofit = get<Retrofit>(Retrofit::class.java)
        val users = SignInUserRepository(retrofit.create(UserApi::class.java), get(AppStateRepository::class.java))
        val repository = PublicTransportRepository(retrofit.create(TransportApi::class.java), users)
        // refresh returns a job and joining it waits for the load. Idling the main looper then
        // lets the posted list value arrive.
        runBlocking { repository.refresh()!!.join() }
        shadowOf(Looper.getMainLooper()).idle()
        // Soonest first gives ids 2, 3, 1, and the ROCKET departure stays in the list with a null
        // type.
        assertEquals(listOf(2L, 3L, 1L), repository.list.value!!.map { it.id })
        assertEquals(null, repository.list.value!![0].type)
        server.shutdown()
    }
}
