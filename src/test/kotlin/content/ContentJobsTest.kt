package content

import ab.AppStateRepository
import start.signInAtStandIn
import start.awaitMain
import ab.CustomLinkFilterRepository
import ab.SignInUserRepository
import ab.UserApi
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import app.analytics.SkipAnalyticsAction
import app.report.CreateReportAction
import app.report.ReportApi
import cl.MarkdownRenderer
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import config.ApiConfig
import fb.ListItem
import com.mitanix.feature_auth.data.api.AuthApi
import gb.SignOutUseCase
import ki.EditProfilePhotoUseCase
import ki.EditProfileUseCase
import ki.ProfileApi
import kotlinx.coroutines.runBlocking
import network.networkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pi.InvitationAdapter
import reportlocation.ReportLocationApi
import reportlocation.ReportLocationRepository
import reportres.ReportString
import retrofit2.Retrofit
import settings.SettingsApi
import settings.SettingsRepository
import stubs.backend.BackendStandIn
import ud.InvitationListRepository
import ud.InvitationRepository
import wd.DeleteInvitationUseCase
import wd.InvitationApi
import wd.ResendInvitationUseCase
import wg.EventApi
import wg.EventRepository
import java.lang.reflect.Proxy
import androidx.work.Configuration
import androidx.work.WorkManager
import canteen.CanteenDetail
import com.mitanix.baseapp.data.api.PhotoUploadApi
import imageupload.UploadImageUseCase
import lunchmenu.LunchMenuUploadViewModel
import sc.CanteenApi
import uc.CanteenListRepository
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import wb.PlacesApi
import wb.PlacesRepository

/** The content jobs (about, tutorial, profile, invitations, events, facility reports) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentJobsTest {
    private val backend = BackendStandIn()
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var appState: AppStateRepository
    private lateinit var users: SignInUserRepository
    private lateinit var settings: SettingsRepository
    private val analytics get() = FirebaseAnalytics.getInstance(app)
    private val calls = mutableListOf<String>()

    /** A navigator that notes which of its methods were called. */
    private inline fun <reified T> navigator(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> calls += m.name; null } as T

    private fun <T> api(type: Class<T>): T = get<Retrofit>(Retrofit::class.java).create(type)

    @Before
    fun setUp() {
        ApiConfig.useLocal(backend.start())
        appState = AppStateRepository(app)
        startKoin { androidContext(app); modules(networkModule, module { single { appState }; single { get<Retrofit>().create(PhotoUploadApi::class.java) } }) }
        signInAtStandIn(appState)
        users = SignInUserRepository(api(UserApi::class.java), appState)
        runBlocking { users.loadUser() }
        settings = SettingsRepository(app, api(SettingsApi::class.java), get(com.squareup.moshi.Moshi::class.java))
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle() // messages posted to the app-wide bus are delivered before the next test
        stopKoin()
        backend.shutdown()
    }

    @Test
    fun finishedTutorialOpensTheAppAndIsNotShownAgain() {
        val vm = TutorialViewModel(navigator(), SkipAnalyticsAction(appState, analytics), settings)
        vm.finishTutorial(isSkipped = true)
        awaitMain { "openHomeLanding" in calls }
        assertEquals(TutorialState.FINISHED, AppStateRepository(app).currentState().tutorialState)
    }

    @Test
    fun signOutEndsTheSessionAndOpensSignIn() {
        val profileApi = api(ProfileApi::class.java)
        val vm = MyProfileViewModel(EditProfileUseCase(profileApi, users), appState, settings, navigator(),
            SignOutUseCase(api(AuthApi::class.java), appState, users), EditProfilePhotoUseCase(app, profileApi), users)
        vm.signOut()
        awaitMain { "openLoginPage" in calls }
        assertNull(appState.currentState().token)
        assertFalse(appState.currentState().isSignedIn)
        assertTrue(backend.requests.any { it.startsWith("DELETE /oauth/token -> 204") })
    }

    @Test
    fun selectedInvitationIsDeleted() {
        val list = InvitationListRepository(api(InvitationApi::class.java))
        val invitationApi = api(InvitationApi::class.java)
        val vm = MyInvitationListViewModel(InvitationRepository(), navigator(), list,
            DeleteInvitationUseCase(invitationApi), ResendInvitationUseCase(invitationApi), analytics)
        list.refresh()
        awaitMain { list.current() != null }
        val (current, expired) = list.current()!!
        vm.selectedItem = ListItem(InvitationAdapter.Entry.InvitationEntry(expired))
        assertEquals(false, vm.isSelectedItemValid)
        vm.selectedItem = ListItem(InvitationAdapter.Entry.InvitationEntry(current))
        assertEquals(true, vm.isSelectedItemValid)
        vm.deleteInvitation()
        awaitMain { vm.selectedItem == null }
        assertEquals(listOf(502L), backend.invitations.map { it["id"] })
    }

    @Test
    fun eventIsAddedToTheCalendar() {
        val repository = EventRepository(api(EventApi::class.java), 700)
        val vm = EventDetailViewModel(repository, analytics, CustomLinkFilterRepository(), navigator(), MarkdownRenderer())
        vm.hasNonFacebookLink.observeForever { }
        repository.refresh()
        awaitMain { vm.event.value != null }
        assertEquals(false, vm.hasNonFacebookLink.value)
        vm.addToCalendar(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("Summer party", intent.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals(org.joda.time.DateTime.parse("2026-06-20T16:00:00Z").millis, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
    }

    @Test
    fun reportNeedsADescriptionAndIsSentWithThePickedPlace() {
        val locations = ReportLocationRepository(api(ReportLocationApi::class.java))
        val vm = CreateReportViewModel(appState, users, navigator(), CreateReportAction(app, api(ReportApi::class.java)), analytics, locations)
        val shown = mutableListOf<Int?>()
        vm.submitResult.observeForever { shown += it }
        vm.submit()
        awaitMain { ReportString.error_empty_description in shown }

        locations.refresh()
        awaitMain { locations.current() != null }
        locations.select(locations.current()!!.first())
        vm.onDescriptionChanged("The lobby light flickers", 0, 0, 0)
        vm.submit()
        awaitMain { "openReportSuccess" in calls }
        val report = backend.reports.single()
        assertEquals(31L, report["place_id"])
        assertEquals(1L, report["building_id"])
        assertEquals("The lobby light flickers", report["text"])
    }

    @Test
    fun lunchMenuPhotoIsUploadedInTheBackground() {
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(Application.getProcessName()).setExecutor(java.util.concurrent.Executors.newSingleThreadExecutor()).setTaskExecutor(java.util.concurrent.Executors.newSingleThreadExecutor()).build())
        val workManager = WorkManager.getInstance(app)
        val canteens = CanteenListRepository(api(CanteenApi::class.java))
        canteens.refresh()
        awaitMain { canteens.current() != null }
        val canteen: CanteenDetail = canteens.current()!!.first()
        val vm = LunchMenuUploadViewModel(canteen, UploadImageUseCase(workManager), workManager, navigator())
        val photo = java.io.File(app.cacheDir, "menu.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        vm.addPhoto(vm.lunchMenus.value!!.first(), photo.absolutePath)
        assertEquals(1, vm.lunchMenus.value!!.first().images!!.size)
        awaitMain { (backend.canteens.first()["lunch_menus"] as List<*>).filterIsInstance<Map<*, *>>().first()["images"] == listOf("photos/lunch-menus-901-1.jpg") }
    }

    @Test
    fun appliedAmenitiesFilterNarrowsThePlaces() {
        val places = PlacesRepository(api(PlacesApi::class.java))
        places.refresh()
        awaitMain { places.current() != null && places.categories.value != null }
        val vm = AmenitiesFilterViewModel(navigator(), places, analytics)
        val count = mutableListOf<Int>()
        vm.categoryCount.observeForever { count += it }
        places.filteredPlaces.observeForever { }
        vm.onCategoryChecked(1L, true)
        awaitMain { vm.selectedCategoryIds.value == setOf(1L) }
        vm.onApply()
        awaitMain { count.lastOrNull() == 1 }
        assertEquals(listOf(41L), places.filteredPlaces.value?.map { it.id })
        assertTrue("navigateBack" in calls)
    }
}
