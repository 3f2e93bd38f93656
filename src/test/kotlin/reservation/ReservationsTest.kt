package reservation

import ab.AppStateRepository
import start.signInAtStandIn
import android.app.Application
import android.os.Looper
import config.ApiConfig
import kotlinx.coroutines.runBlocking
import network.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import re.DeleteReservationUseCase
import stubs.backend.BackendStandIn

/** The user's reservations from the stand-in; a deleted one leaves the list, another user's is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReservationsTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        stopKoin()
        backend.shutdown()
    }

    @Test
    fun deletedReservationLeavesTheList() {
        ApiConfig.useLocal(backend.start())
        val appState = AppStateRepository(RuntimeEnvironment.getApplication())
        // The inline module hands Koin the same AppStateRepository instance that signInAtStandIn
        // writes the token into, so repositories resolved later see the signed-in state.
        startKoin { modules(networkModule, reservationModule, module { single { appState } }) }
        signInAtStandIn(appState)
        val list = get<MyReservationListRepository>(MyReservationListRepository::class.java)
        fun reload(): List<Long>? {
            // The job returned by a forced refresh is joined so the fetch has finished. The main
            // looper is then idled so the list's value is posted before it is read.
            runBlocking { list.refresh(force = true)!!.join() }
            shadowOf(Looper.getMainLooper()).idle()
            return list.list.value?.map { it.id }
        }
        assertEquals(listOf(500L, 501L), reload())

        val useCase = get<DeleteReservationUseCase>(DeleteReservationUseCase::class.java)
        fun delete(id: Long): DeleteReservationUseCase.Result {
            var result: DeleteReservationUseCase.Result? = null
            useCase.execute(DeleteReservationUseCase.Params(id)) { result = it }
            // Polls at most 40 times with a 50 ms sleep, about two seconds, running the main
            // looper so the use case's callback can set result. If no result arrives, the !! below
            // throws.
            repeat(40) { if (result == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
            return result!!
        }
        assertEquals(DeleteReservationUseCase.Result.Success, delete(500L))
        // 502 is not among the ids the user's list held, so the use case reports an Error whose
        // message names that id.
        assertTrue((delete(502L) as DeleteReservationUseCase.Result.Error).exception.message!!.contains("no reservation 502"))
        assertEquals(listOf(501L), reload())
    }
}
