/*
 * Tests the card check, revocation, virtual-card issuance and activation of the card access layer
 * against a local backend, with a fake SDK controller whose one key is the mutable `key` field.
 * Before each test, setUp re-initialises the access library with an AccessApi from the shared
 * Retrofit, registers `cards` for the provider and signs in, which sets the token the HTTP client
 * sends. The `cards` object records every handleSdkCard and handleNoSdkCard call in `seen`.
 * Results arrive through the main looper, so each test polls `seen`, the card state or a callback
 * flag with awaitMain before it asserts.
 */
package access.card

import access.RevokeState
import start.awaitMain
import access.card.issuance.CardIssuanceState
import android.app.Application
import android.os.Looper
import auth.BaseAuthApi
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.SdkAccessCard
import config.ApiConfig
import coroutines.CoroutineRunner
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.MutableLiveData
import network.AccessApi
import network.ApiResultHandler
import network.buildHttpClient
import network.buildMoshi
import network.buildRetrofit
import com.mitanix.library_access.domain.entity.CardType
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.manager.ApiManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** CardAccess.checkCard/revokeCard against the backend stand-in, with an SDK that holds [key] (or none). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardAccessCheckTest {
    /**
     * The SDK's only mobile key; null means the SDK holds none, and unregisterEndpoint sets it
     * back to null.
     */
    private var key: String? = null
    /**
     * Each handler call in order: the SDK card (null from handleNoSdkCard) paired with the badge
     * it was given.
     */
    private val seen = mutableListOf<Pair<String?, BadgeDataJson?>>()

    /**
     * Door and scanning calls do nothing and startup runs its callback at once; a key becomes a
     * card whose number is the key string itself, so card numbers and badge numbers compare
     * directly.
     */
    private val sdk = object : CardAccessController<String> {
        override fun openDoor() {}
        override fun startScanning() {}
        override fun stopScanning() {}
        override fun unregisterEndpoint(unregisterEndpointCallback: () -> Unit) { key = null; unregisterEndpointCallback() }
        override fun applicationStartup(applicationStartedCallback: () -> Unit) = applicationStartedCallback()
        override fun setupEndpoint(invitationCode: String, setupSuccessful: ((success: Boolean) -> Unit)?) {}
        override fun firstMobileKey() = key
        override fun toAccessCard(key: String) = SdkAccessCard(key, true, null, null)
        override fun cardNumber(card: String) = card
    }

    /**
     * Only the handlers and plain members are overridden, so checkCard and revokeCard run the
     * interface's own implementations.
     */
    private val cards = object : CardAccess<String> {
        // Starts as Unknown, so a test that waits for DifferentUser sees only a state the check
        // itself posted.
        override val cardState = MutableLiveData<CardIssuanceState>(CardIssuanceState.Unknown)
        override val sdkManager = sdk
        override val cardProvider = CardProvider.hid
        override fun handleNoSdkCard(virtualBadge: BadgeDataJson?) { seen += null to virtualBadge }
        override fun handleSdkCard(sdkCard: String, virtualBadge: BadgeDataJson?) { seen += sdkCard to virtualBadge }
        override fun supportsNfc(context: android.content.Context) = false
        override fun issueCard() {}
        override fun initAccess() {}
        override fun destroy() {}
    }

    companion object {
        // one backend for the class: ApiManager keeps the AccessApi it first gets
        private val backend = BackendStandIn().also { ApiConfig.useLocal(it.start()) }
        /**
         * Written by signIn and read by the HTTP client's lambda, so a later signIn switches the
         * user for all later requests.
         */
        private var token: String? = null
        /**
         * Lazy and in the same companion as `backend`, so the backend has started and ApiConfig
         * points at it before the first client is built.
         */
        private val retrofit by lazy { buildRetrofit(buildHttpClient { token }, buildMoshi()) }
        const val ANNA = "5b0c7a1e-0100-4c1a-9d7e-000000000100"
        const val TOM = "5b0c7a1e-0101-4c1a-9d7e-000000000101"

        @AfterClass @JvmStatic
        fun stop() = backend.shutdown()
    }

    /**
     * The user id handed to the access library through init's lambda; it is read on each call, so
     * reassigning it switches the user mid-test.
     */
    private var uuid = ANNA

    @Before
    fun setUp() {
        // Unconfined runs the library's coroutines on the calling thread instead of a background
        // pool.
        CoroutineRunner.dispatcher = Dispatchers.Unconfined
        // Re-initialised for every test so each starts from this test's API and user lambda.
        SharryAccess.init(RuntimeEnvironment.getApplication(), SharryAccess.AccessConfig("Test", "local", "1", true, listOf(1), listOf(CardProvider.hid)),
            retrofit.create(AccessApi::class.java)) { uuid }
        SharryAccess.register(CardProvider.hid, cards)
        signIn()
    }

    /** The classes after this one get the app's own dispatcher back (it is process-wide). */
    @After
    fun tearDown() {
        CoroutineRunner.dispatcher = Dispatchers.IO
    }

    private fun signIn(email: String = "anna.berg@example.com", code: String = "1234") {
        // Exchanges the e-mail and code for a token; the success callback stores the access token
        // for the client.
        ApiResultHandler.handle(retrofit.create(BaseAuthApi::class.java).token(ResponseChallengeCodeRequestJson(email, code, ApiConfig.getDefault().clientId))) {
            token = it.access_token
        }
    }

    /** Issues a virtual card on the backend and returns its number (the stand-in issues it inactive). */
    private fun issue(): String {
        // The AccessApi that init received, so these calls carry the same token and base URL as
        // the library's own.
        val api = SharryAccess.accessApiInstance
        api.issueCard(uuid, com.mitanix.library_access.data.json.request.IssueCardRequestJson("fmt-virtual")).execute()
        // The first virtual badge's number; the !! and first throw if the backend returned no body
        // or no virtual badge.
        return api.getBadges(uuid).execute().body()!!.first { it.type?.name == "virtual" }.cardNumber!!
    }

    @Test
    fun sdkCardIsMatchedWithItsBadgeByNumber() {
        // The SDK key equals the issued badge's number, so the check can pair the two.
        key = issue()
        cards.checkCard()
        awaitMain { seen.isNotEmpty() }
        assertEquals(key, seen[0].first)
        assertEquals(key, seen[0].second?.cardNumber)
    }

    @Test
    fun sdkCardWithAnUnknownNumberFallsBackToTheVirtualBadge() {
        issue()
        // A number no badge has: the SDK card still reaches handleSdkCard, but with the user's
        // virtual badge.
        key = "900-9999"
        cards.checkCard()
        awaitMain { seen.isNotEmpty() }
        assertEquals(key, seen[0].first)
        assertEquals(CardType.virtual, seen[0].second?.type)
    }

    @Test
    fun sdkCardOfAUserWithoutBadgesIsAnotherUsersCard() {
        // This second user has no badges, so both the token and the user id switch before the
        // check.
        signIn("tom.reed@example.com", "5678")
        uuid = TOM
        key = "900-0001"
        cards.checkCard()
        awaitMain { cards.cardState.value == CardIssuanceState.DifferentUser }
        // The check ends in DifferentUser without calling either handler.
        assertTrue(seen.isEmpty())
    }

    @Test
    fun revokedCardIsGoneFromTheBackendAndTheSdk() {
        key = issue()
        // A lambda, so each call re-reads the badges after the revoke.
        val badges = { SharryAccess.accessApiInstance.getBadges(uuid).execute().body()!!.filter { it.type == CardType.virtual }.map { it.id } }
        val revoked = badges().first()
        cards.revokeCard()
        // Waits for both the revoke to finish and a handler call, since either can come last.
        awaitMain { SharryAccess.isCardRevoking().value == RevokeState.Done && seen.isNotEmpty() }
        // A null key shows unregisterEndpoint ran; a null first element shows the final call was
        // handleNoSdkCard.
        assertNull(key)
        assertNull(seen.last().first)
        assertTrue(revoked !in badges())
    }

    @Test
    fun issuingAVirtualCardGetsAnInvitationCodeForAnInactiveBadge() {
        var code: String? = null
        // The failure callback also sets `code`, so awaitMain ends either way and the prefix check
        // then fails.
        with(ApiManager) { CardProvider.hid.issueVirtualCard(ApiManager.CardProviderApi.VIRTUAL, { code = it }, { code = "failed" }) }
        awaitMain { code != null }
        assertTrue(code!!.startsWith("INV-"))
        // The newest badge is the one just issued and has not been activated yet.
        assertEquals(CardStatusType.inactive, SharryAccess.accessApiInstance.getBadges(uuid).execute().body()!!.last().state)
    }

    @Test
    fun activationIsSentOnceUnlessForced() {
        issue()
        val badge = SharryAccess.accessApiInstance.getBadges(uuid).execute().body()!!.last()
        var activated = 0
        // Two unforced activations of the same badge; each round waits for exactly one callback in
        // total.
        repeat(2) {
            with(ApiManager) { CardProvider.hid.activateVirtualCard(badge.id, onActivated = { activated++ }, onActivationFailed = {}) }
            awaitMain { activated == 1 }
        }
        Thread.sleep(200); shadowOf(Looper.getMainLooper()).idle() // a second request would have answered by now
        assertEquals(1, activated)
        // The activated id is kept locally, which is what stops the second request.
        assertTrue(badge.id in ApiManager.getActivatedCards())
        assertEquals(CardStatusType.active, SharryAccess.accessApiInstance.getBadges(uuid).execute().body()!!.first { it.id == badge.id }.state)
        // force = true skips that local record, so a second callback brings the count to 2.
        with(ApiManager) { CardProvider.hid.activateVirtualCard(badge.id, force = true, onActivated = { activated++ }, onActivationFailed = {}) }
        awaitMain { activated == 2 }
    }
}
