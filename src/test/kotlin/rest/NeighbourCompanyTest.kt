package rest

import ab.AppStateRepository
import start.signInAtStandIn
import android.app.Application
import android.os.Looper
import company.CompanyListRepository
import config.ApiConfig
import kotlinx.coroutines.runBlocking
import neighbours.NeighbourCompanyData
import neighbours.neighboursModule
import network.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** One neighbour company from the neighbours module: first as the company list holds it, then as the backend sends it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NeighbourCompanyTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        stopKoin()
        backend.shutdown()
    }

    @Test
    fun companyComesFromTheListThenFromTheBackend() {
        ApiConfig.useLocal(backend.start())
        val appState = AppStateRepository(RuntimeEnvironment.getApplication())
        // startKoin returns the application, whose koin is kept to resolve the named and
        // parameterised definitions below.
        val koin = startKoin { modules(networkModule, neighboursModule, module { single { appState } }) }.koin
        signInAtStandIn(appState)
        runBlocking { koin.get<CompanyListRepository>(named("neighbours")).refresh()!!.join() }
        shadowOf(Looper.getMainLooper()).idle()

        // parametersOf passes 11L to the definition as the id of the company it serves.
        val company = koin.get<NeighbourCompanyData> { parametersOf(11L) }
        assertEquals("Blue Heron Labs", company.getCompany()?.title)
        // Joining the refresh job and idling the main looper lets the fetched company reach
        // current() before the address is compared.
        runBlocking { company.refresh()!!.join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1 Harbour Street, 5th floor", company.current()?.address)

        val unknown = koin.get<NeighbourCompanyData> { parametersOf(99L) }
        runBlocking { unknown.refresh()!!.join() }
        shadowOf(Looper.getMainLooper()).idle()
        // 99 is neither in the refreshed list nor known to the backend, so both reads give null.
        assertNull(unknown.getCompany())
        assertNull(unknown.current())
    }
}
