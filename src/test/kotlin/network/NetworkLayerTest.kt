package network

import ab.AppStateRepository
import android.app.Application
import api.DeviceApi
import auth.BaseAuthApi
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import config.ApiConfig
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** The app's network layer (networkModule: client, token, Retrofit, the app's adapters) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkLayerTest {
    private val backend = BackendStandIn()
    private lateinit var appState: AppStateRepository
    private lateinit var auth: BaseAuthApi
    private lateinit var devices: DeviceApi

    @Before
    fun setUp() {
        ApiConfig.useLocal(backend.start())
        appState = AppStateRepository(RuntimeEnvironment.getApplication())
        // The test keeps the same AppStateRepository that Koin hands to the network layer, so a
        // token saved here is the one the layer reads.
        startKoin { modules(networkModule, module { single { appState } }) }
        auth = get(BaseAuthApi::class.java)
        devices = get(DeviceApi::class.java)
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.shutdown()
    }

    private fun signIn(code: String) = auth.token(ResponseChallengeCodeRequestJson("anna.berg@example.com", code, ApiConfig.getDefault().clientId))

    private fun register(push: String) = devices.registerDeviceToken(RegisterDeviceTokenRequestJson(DeviceJson(push)))

    @Test
    fun signedInCallCarriesTheToken() {
        ApiResultHandler.handle(signIn("1234")) {
            appState.save(appState.currentState().copy(token = Token(it.access_token, it.refresh_token, it.expires)))
        }
        assertNotNull(appState.currentState().token)
        register("push-1").call { }
        assertEquals(setOf("push-1"), backend.devices[100L])
    }

    @Test
    fun wrongCodeAndMissingTokenAreRefused() {
        var message: String? = null
        // A 400 goes to on400, where errorMessage reads the backend's text; the success block
        // fails the test if it is reached.
        ApiResultHandler.handle(signIn("0000"), on400 = { message = ApiResultHandler.errorMessage(it) }) { fail() }
        assertEquals("invalid credentials", message)
        // Without a token the refusal comes back through onMessage, and nothing gets registered.
        ApiResultHandler.handle(register("push-2"), onMessage = { message = it }) { fail() }
        assertEquals("sign-in required", message)
        assertEquals(null, backend.devices[100L])
    }

    @Test
    fun refreshTokenWorksOnce() {
        var refresh: String? = null
        ApiResultHandler.handle(signIn("1234")) { refresh = it.refresh_token }
        val request = RefreshTokenRequestJson(ApiConfig.getDefault().clientId, refresh!!)
        var codes = listOf<Int>()
        // The same refresh token is sent twice: the first use returns 200 and the second 400, so a
        // token works only once.
        repeat(2) { auth.refresh(request).handle(onSuccess = { codes += it.code() }, onFailure = { fail() }, onError = { codes += it.code() }) }
        assertEquals(listOf(200, 400), codes)
    }

    @Test
    fun aHostsLaterCookieKeepsItsEarlierOnes() {
        // The jar from the Koin-built client is the one the app's requests use.
        val jar = get<OkHttpClient>(OkHttpClient::class.java).cookieJar
        val url = ApiConfig.getDefault().baseUrl.toHttpUrl()
        jar.saveFromResponse(url, listOf(Cookie.parse(url, "session=s1")!!))
        jar.saveFromResponse(url, listOf(Cookie.parse(url, "lang=en")!!))
        // Sorted because the jar's order is not checked; both cookies must remain after the second
        // save, which names only one.
        assertEquals(listOf("lang=en", "session=s1"), jar.loadForRequest(url).map { "${it.name}=${it.value}" }.sorted())
    }
}
