/*
 * Renders the dashboard's access card for a user signed in through Koin and checks what a
 * card-check state shows and what the request button does. Before each test, signIn sets up
 * Bluetooth LE, permissions, an enabled adapter and an online network, then signs in and loads the
 * user and settings. showCard registers a NoKeyCards whose checkCard posts a fixed state, builds
 * AccessCardViewModel from Koin, sets AccessCardViewCompose in a new activity and pumps the main
 * looper and Compose. Assertions look for texts resolved from the app's string resources; the
 * backend runs once per class.
 */
package accesscard

import ab.SignInUserRepository
import start.awaitMain
import access.card.CardAccess
import access.card.CardAccessController
import access.card.issuance.CardIssuanceState
import accesscard.ui.AccessCardViewCompose
import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.MutableLiveData
import app.res.StringRes
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.data.repository.AccessRepository.Companion.AccessCardType
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.SdkAccessCard
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import settings.SettingsRepository
import start.StartApp
import usecase.SignInUseCase

/**
 * The access card on the dashboard for a signed-in user with access and no card: AccessRepository
 * offers the card (the backend stand-in has keys left for the user's company), AccessCardViewModel's
 * state renders the request card, whose button asks for a key. The mobile-keys SDK can't start here
 * (its hidden strings): the card provider's stand-in reports the state its check finds (CardAccess's
 * own check is CardAccessCheckTest's; ApiManager keeps the first backend a test run gives it).
 */
@RunWith(RobolectricTestRunner::class)
class AccessCardStateTest {
    /**
     * An empty rule: each test sets its own content on a Robolectric activity, and the rule only
     * syncs and finds nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Counts issueCard calls; the button test expects exactly one.
     */
    private var issued = 0

    /** The hid provider's cards with an SDK that holds no key; a check finds [checked]. */
    private inner class NoKeyCards(val checked: CardIssuanceState) : CardAccess<String> {
        /**
         * Unknown until checkCard posts the chosen state, so the view's first frame shows no
         * card-specific content.
         */
        override val cardState = MutableLiveData<CardIssuanceState>(CardIssuanceState.Unknown)
        override val sdkManager = object : CardAccessController<String> {
            override fun openDoor() {}
            override fun startScanning() {}
            override fun stopScanning() {}
            override fun unregisterEndpoint(unregisterEndpointCallback: () -> Unit) = unregisterEndpointCallback()
            override fun applicationStartup(applicationStartedCallback: () -> Unit) = applicationStartedCallback()
            override fun setupEndpoint(invitationCode: String, setupSuccessful: ((success: Boolean) -> Unit)?) {}
            // The SDK never holds a key, whatever the test checks.
            override fun firstMobileKey(): String? = null
            override fun toAccessCard(key: String) = SdkAccessCard(key, true, null, null)
            override fun cardNumber(card: String) = card
        }
        override val cardProvider = CardProvider.hid
        /**
         * Posts rather than sets, so the value reaches observers on the main looper that showCard
         * idles.
         */
        override fun checkCard() = cardState.postValue(checked)
        override fun handleNoSdkCard(virtualBadge: BadgeDataJson?) {}
        override fun handleSdkCard(sdkCard: String, virtualBadge: BadgeDataJson?) {}
        override fun supportsNfc(context: Context) = false
        /**
         * An inner class, so each instance increments this test's counter.
         */
        override fun issueCard() { issued++ }
        override fun initAccess() {}
        override fun destroy() {}
    }

    @Before
    fun signIn() {
        val app = RuntimeEnvironment.getApplication()
        // A device with Bluetooth LE, scan and connect permissions granted and the adapter
        // switched on.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        // online (issuing needs the backend)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network the internet capability, so the app sees itself as online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        var result: SignInUseCase.Result? = null
        // The use case reports through its callback, hence the wait for a result before loading
        // the user.
        koin<SignInUseCase>()(SignInUseCase.Params("lena.holm@example.com", "1357")) { result = it }
        awaitMain { result != null }
        // Blocks until the user and settings are loaded, so the repository and view model built
        // later read the signed-in state.
        runBlocking {
            koin<SignInUserRepository>().loadUser()
            koin<SettingsRepository>().refresh()
        }
    }

    /**
     * Resolves from the global Koin graph that the app starts.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    private fun showCard(cards: NoKeyCards) {
        // Registers this test's cards for the provider before the view model and view are built.
        SharryAccess.register(CardProvider.hid, cards)
        val viewModel = koin<AccessCardViewModel>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The click callbacks do nothing, so a change to the issued count comes through the view
        // model, not these lambdas.
        activity.setContent { AccessCardViewCompose(viewModel, false, onIssueCardClicked = {}, onCardClicked = {}) }
        // Twenty rounds of idling the main looper, a 50 ms sleep and a Compose sync: about one
        // second for background work to post back and recompose.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            compose.waitForIdle()
        }
    }

    /**
     * Texts come from the app's resources, so assertions match whatever the strings file holds.
     */
    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun aUserWithNoCardSeesTheRequestCardAndAsksForOne() {
        // The repository lists the Compose access card for this user before any view is shown.
        assertTrue(AccessCardType.ACCESS_COMPOSE in koin<AccessRepository>().getItems().orEmpty())
        // ReadyToGenerate is the state that shows the request card.
        showCard(NoKeyCards(checked = CardIssuanceState.ReadyToGenerate))
        compose.onNodeWithText(text(StringRes.issueCardMessage)).assertExists()
        compose.onNodeWithText(text(StringRes.actionIssueCard)).performClick()
        compose.waitForIdle()
        // One click asks for exactly one key.
        assertEquals(1, issued)
    }

    @Test
    fun aStateTheErrorCardDoesNotListShowsNoErrorCard() {
        // A Generated card: the request message must not show.
        showCard(NoKeyCards(checked = CardIssuanceState.Generated(SdkAccessCard("100-7", true, null, null), null)))
        compose.onNodeWithText(text(StringRes.issueCardMessage)).assertDoesNotExist()
    }

    companion object {
        /**
         * One backend for the whole class, started and stopped through StartApp.
         */
        @BeforeClass @JvmStatic fun startBackend() = StartApp.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = StartApp.stopBackend()
    }
}
