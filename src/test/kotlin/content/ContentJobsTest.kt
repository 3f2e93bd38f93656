/*
 * Runs the tutorial, sign-out and invitation-deletion view models against BackendStandIn. They use
 * real repositories, Retrofit APIs from networkModule, and navigator proxies that only record
 * method names. setUp works in a fixed order: it starts the backend and points ApiConfig at it,
 * starts Koin, signs in and loads the user, then builds settings with Koin's Moshi. Each test
 * starts a job and waits on the main looper until the expected navigator call or state appears. It
 * then checks the stored app state and what the backend received.
 */
package content

import ab.AppStateRepository
import start.signInAtStandIn
import start.awaitMain
import ab.SignInUserRepository
import ab.UserApi
import android.app.Application
import android.os.Looper
import app.analytics.SkipAnalyticsAction
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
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
import retrofit2.Retrofit
import settings.SettingsApi
import settings.SettingsRepository
import stubs.backend.BackendStandIn
import ud.InvitationListRepository
import ud.InvitationRepository
import wd.DeleteInvitationUseCase
import wd.InvitationApi
import wd.ResendInvitationUseCase
import java.lang.reflect.Proxy
import com.mitanix.baseapp.data.api.PhotoUploadApi

/** The content jobs (tutorial, profile, invitations) against the backend stand-in; the content screens are tested from the start (ContentScreensTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentJobsTest {
    private val backend = BackendStandIn()
    /**
     * Read on each access, so each test sees Robolectric's current application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var appState: AppStateRepository
    private lateinit var users: SignInUserRepository
    private lateinit var settings: SettingsRepository
    private val analytics get() = FirebaseAnalytics.getInstance(app)
    /**
     * Every navigator proxy adds to this list, and tests wait until a given method name appears in
     * it.
     */
    private val calls = mutableListOf<String>()

    /** A navigator that notes which of its methods were called. */
    private inline fun <reified T> navigator(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> calls += m.name; null } as T

    /**
     * Creates an API from the Retrofit that Koin holds, so it works only after startKoin in setUp.
     */
    private fun <T> api(type: Class<T>): T = get<Retrofit>(Retrofit::class.java).create(type)

    @Before
    fun setUp() {
        // Done before startKoin, so the objects networkModule makes are created after the local
        // URL is set.
        ApiConfig.useLocal(backend.start())
        appState = AppStateRepository(app)
        // appState is registered as a single, so objects Koin builds share the instance the test
        // inspects. PhotoUploadApi is created from the module's Retrofit.
        startKoin { androidContext(app); modules(networkModule, module { single { appState }; single { get<Retrofit>().create(PhotoUploadApi::class.java) } }) }
        signInAtStandIn(appState)
        users = SignInUserRepository(api(UserApi::class.java), appState)
        // The user is loaded here once, so the view models below start with a loaded user.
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
        // SkipAnalyticsAction gets the same appState, and isSkipped = true takes the skip path.
        val vm = TutorialViewModel(navigator(), SkipAnalyticsAction(appState, analytics), settings)
        vm.finishTutorial(isSkipped = true)
        awaitMain { "openHomeLanding" in calls }
        // A fresh AppStateRepository reads the stored state, so this checks that the finished
        // tutorial was persisted and not only held in memory.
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
        // The backend logs each request as method, path, arrow and status, so sign-out must have
        // sent a token deletion that got a 204.
        assertTrue(backend.requests.any { it.startsWith("DELETE /oauth/token -> 204") })
    }

    @Test
    fun selectedInvitationIsDeleted() {
        val list = InvitationListRepository(api(InvitationApi::class.java))
        val invitationApi = api(InvitationApi::class.java)
        val vm = MyInvitationListViewModel(InvitationRepository(), navigator(), list,
            DeleteInvitationUseCase(invitationApi), ResendInvitationUseCase(invitationApi), analytics)
        list.refresh()
        // refresh loads asynchronously and current() stays null until the data arrives, hence the
        // wait.
        awaitMain { list.current() != null }
        // The first part is used as a current invitation and the second as an expired one.
        val (current, expired) = list.current()!!
        vm.selectedItem = ListItem(InvitationAdapter.Entry.InvitationEntry(expired))
        // Selecting the expired invitation gives an invalid selection, while the current one below
        // is valid.
        assertEquals(false, vm.isSelectedItemValid)
        vm.selectedItem = ListItem(InvitationAdapter.Entry.InvitationEntry(current))
        assertEquals(true, vm.isSelectedItemValid)
        vm.deleteInvitation()
        // Deletion clears selectedItem when it finishes, and that is the cue to inspect the
        // backend.
        awaitMain { vm.selectedItem == null }
        // Afterwards only the invitation with id 502 remains among the backend's invitations.
        assertEquals(listOf(502L), backend.invitations.map { it["id"] })
    }

}
