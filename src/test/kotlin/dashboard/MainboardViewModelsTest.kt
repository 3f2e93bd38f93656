package dashboard

import start.signInAtStandIn
import start.awaitMain
import start.StartApp
import ab.SignInUserRepository
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.dashboard.DashboardViewModel2
import cc.ParkingUserReservationRepository
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import dashboard.widget.DashboardWidget
import dashboard.widget.WidgetContent
import fb.ListItem
import fc.ReleaseParkingReservationUseCase
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import reservation.MyReservationListRepository
import settings.SettingsRepository
import ud.InvitationListRepository

/**
 * The dashboard's view models from the app's Koin against the backend stand-in: how DashboardViewModel2
 * builds a board from DashboardRepository's widgets, and the mainboard's actions on a selected row.
 */
@RunWith(RobolectricTestRunner::class)
class MainboardViewModelsTest {
    /**
     * A getter, so each use reads whatever Koin context is current at that moment instead of one
     * captured when the test object was built.
     */
    private val koin get() = GlobalContext.get()

    /**
     * Loads the user and the settings before draining the looper, so any board built afterwards
     * sees this user's data.
     */
    private fun signIn(email: String, code: String) {
        signInAtStandIn(koin.get(), email, code)
        runBlocking { koin.get<SignInUserRepository>().loadUser(); koin.get<SettingsRepository>().refresh() }
        // Runs the main-thread work posted by the two loads.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The stand-in has served a request like this (its log is written from the server's thread). */
    private fun served(request: (String) -> Boolean) = synchronized(backend.requests) { backend.requests.any(request) }

    /**
     * A resumed owner keeps the view model's LiveData observations active, so their values arrive
     * during the test.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    /** The board DashboardViewModel2 builds from the widgets DashboardRepository loads for [type]. */
    private fun board(type: DashboardType): Map<DashboardWidget, List<WidgetContent>> {
        // The qualifier joins a prefix and the type's name, e.g. "DashboardRepository" + MAINBOARD
        // gives DashboardRepositoryMAINBOARD.
        val repository = koin.get<DashboardRepository>(named("DashboardRepository" + type.name))
        // A forced refresh reloads even when data is at hand; the null-safe join only waits when a
        // job is returned.
        runBlocking { repository.refresh(force = true)?.join() }
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = koin.get<DashboardViewModel2>(named("DashboardViewModel2" + type.name))
        // The current value is kept so the wait below needs a new board object, checked by
        // identity, and not the one left by an earlier call.
        val before = viewModel.dashboardLiveData.value
        viewModel.observeWidgets(owner)
        viewModel.setDashboardWidgets(repository.current()!!.widgets.toMutableList())
        awaitMain { viewModel.loadingLiveData.value == false && viewModel.dashboardLiveData.value !== before }
        return viewModel.dashboardLiveData.value!!
    }

    /**
     * Returns a list source's contents after a forced refresh, waiting until the list is published
     * on the main thread.
     */
    private fun <T> loaded(source: ListDataSource<T>): List<T> {
        runBlocking { source.refresh(force = true)?.join() }
        awaitMain { source.list.value != null }
        return source.list.value!!
    }

    private fun mainboard(): MainboardViewModel =
        koin.get { parametersOf(bundleOf("dashboardType" to DashboardType.MAINBOARD, "showToolbar" to true)) }

    @Test
    fun mainboardShowsTheBackendsWidgetsInOrderWithTheirContent() {
        signIn("anna.berg@example.com", "1234")
        val board = board(DashboardType.MAINBOARD)
        val served = listOf(WidgetTypeJson.EVENTS, WidgetTypeJson.NEWS, WidgetTypeJson.TRANSPORTS, WidgetTypeJson.RESTAURANTS)
        // Only the served types are compared, so extra widgets on the board do not matter, but
        // their relative order does.
        assertEquals(served, board.keys.map { it.widgetType }.filter { it in served })
        // The news widget holds the news posts only, not the market or forum posts.
        assertEquals(listOf(801L), board.entries.single { it.key.widgetType == WidgetTypeJson.NEWS }.value.map { it.itemId })
    }

    @Test
    fun profileWidgetsFollowTheUsersPermissionsAndTheBuildingsModules() {
        signIn("anna.berg@example.com", "1234")
        val anna = board(DashboardType.PROFILE).keys.map { it.widgetType }
        assertTrue(WidgetTypeJson.PROFILE in anna)
        assertTrue(WidgetTypeJson.INVITATIONS in anna)
        assertTrue(WidgetTypeJson.PARKING_USER_RESERVATIONS in anna)
        // Active reservations need the map module, which the building has off.
        assertFalse(WidgetTypeJson.RESERVATIONS_ACTIVE in anna)

        // A second user in the same test; board forces a fresh refresh, so Tom's board is built
        // after his own sign-in.
        signIn("tom.reed@example.com", "5678")
        val tom = board(DashboardType.PROFILE).keys.map { it.widgetType }
        assertFalse(WidgetTypeJson.INVITATIONS in tom)
        assertFalse(WidgetTypeJson.PARKING_USER_RESERVATIONS in tom)
    }

    @Test
    fun invitationsAreDeletedAndResentFromTheMainboard() {
        signIn("anna.berg@example.com", "1234")
        val (first, second) = loaded(koin.get<InvitationListRepository>())
        val viewModel = mainboard()

        // The mainboard's actions work on the selected row, so it is set before each call.
        viewModel.selected = ListItem(WidgetContent.InvitationItem(first))
        viewModel.deleteInvitation()
        awaitMain { backend.invitations.none { it["id"] == first.id } }

        viewModel.selected = ListItem(WidgetContent.InvitationItem(second))
        viewModel.resendInvitation()
        awaitMain { backend.invitations.single { it["id"] == second.id }["sent"] == 1L }
    }

    @Test
    fun reservationIsDeletedFromTheMainboard() {
        signIn("anna.berg@example.com", "1234")
        val reservations = koin.get<MyReservationListRepository>()
        val reservation = loaded(reservations).first()
        val viewModel = mainboard()

        viewModel.selected = ListItem(WidgetContent.ReservationItem(reservation))
        viewModel.deleteReservation()
        awaitMain { served { it.startsWith("DELETE /reservations/${reservation.id} -> 204") } }
        assertTrue(loaded(reservations).none { it.id == reservation.id })
    }

    @Test
    fun parkingReservationIsReleasedThenDeletedFromTheMainboard() {
        signIn("anna.berg@example.com", "1234")
        val parking = koin.get<ParkingUserReservationRepository>()
        // single fails unless the user has exactly one parking reservation.
        val reservation = loaded(parking).single()
        val viewModel = mainboard()

        viewModel.selected = ListItem(WidgetContent.ParkingReservationItem(reservation))
        viewModel.releaseParkingSpot(ReleaseParkingReservationUseCase.ReleaseTime.Today)
        awaitMain { backend.parkingReleases(reservation.uuid!!).size == 1 }

        viewModel.selected = ListItem(WidgetContent.ParkingReservationItem(reservation))
        viewModel.deleteParkingReservation()
        // The path holds an id the test does not build, so only the prefix and the status are
        // matched.
        awaitMain { served { it.startsWith("DELETE /parking/users/") && "-> 204" in it } }
        assertTrue(loaded(parking).isEmpty())
    }

    companion object {
        private val backend get() = StartApp.backend!!
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
