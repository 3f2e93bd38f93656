package network

import api.DeviceApi
import auth.BaseAuthApi
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import config.ApiConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import stubs.backend.BackendStandIn

/** The app's network layer (networkModule's client, Retrofit, the app's adapters) against the backend stand-in. */
class NetworkLayerTest {
    private val backend = BackendStandIn()
    private var token: String? = null
    private lateinit var auth: BaseAuthApi
    private lateinit var devices: DeviceApi

    @Before
    fun setUp() {
        ApiConfig.useLocal(backend.start())
        val retrofit = buildRetrofit(buildHttpClient { token }, buildMoshi())
        auth = retrofit.create(BaseAuthApi::class.java)
        devices = retrofit.create(DeviceApi::class.java)
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun signIn(code: String) = auth.token(ResponseChallengeCodeRequestJson("anna.berg@example.com", code, ApiConfig.getDefault().clientId))

    private fun register(push: String) = devices.registerDeviceToken(RegisterDeviceTokenRequestJson(DeviceJson(push)))

    @Test
    fun signedInCallCarriesTheToken() {
        ApiResultHandler.handle(signIn("1234")) { token = it.access_token }
        assertNotNull(token)
        register("push-1").call { }
        assertEquals(setOf("push-1"), backend.devices[100L])
    }

    @Test
    fun wrongCodeAndMissingTokenAreRefused() {
        var message: String? = null
        ApiResultHandler.handle(signIn("0000"), on400 = { message = ApiResultHandler.errorMessage(it) }) { fail() }
        assertEquals("invalid credentials", message)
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
        repeat(2) { auth.refresh(request).handle(onSuccess = { codes += it.code() }, onFailure = { fail() }, onError = { codes += it.code() }) }
        assertEquals(listOf(200, 400), codes)
    }
}
