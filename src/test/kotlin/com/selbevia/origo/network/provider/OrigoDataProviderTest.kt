/*
 * Feeds real OkHttp responses from a local MockWebServer into the SDK's response handlers and
 * records what each handler reports. answer queues one canned reply and fetches it synchronously,
 * so each call uses up exactly one queued response. SecondResponseHandler and ThirdResponseHandler
 * report a triple of error code, parsed result and message, while FirstResponseHandler reports
 * only a Boolean. The cases are a created provision, a client error, no response at all, and an
 * app-name check that depends on both the status and the body's code.
 */
package com.selbevia.origo.network.provider

import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SDK's answers to its backend calls, as its response handlers receive them from the HTTP client.
 * The client's own routes are hidden strings, so the test asks the local server itself.
 */
@RunWith(RobolectricTestRunner::class)
class OrigoDataProviderTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and stop shuts
     * it down afterwards.
     */
    private val server = MockWebServer()
    /**
     * Keeps every onResult call in order; tests use single() so they also check that exactly one
     * call happened.
     */
    private val results = mutableListOf<Triple<OrigoMobileKeysApiErrorCode, Any?, String?>>()
    private val callback = object : OrigoDataProvider.ApiCallback {
        override fun onResult(errorCode: OrigoMobileKeysApiErrorCode, result: Any?, message: String?) {
            results += Triple(errorCode, result, message)
        }
    }

    @After
    fun stop() = server.shutdown()

    private fun answer(code: Int, body: String): Response {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        // The path is fixed to /provision, which the first test reads back from the server side.
        return OkHttpClient().newCall(Request.Builder().url(server.url("/provision")).build()).execute()
    }

    @Test
    fun aCreatedProvisionIsKeptWithItsCard() {
        val response = answer(201, """{"provisioningData":{"googleWallet":{"cardInstanceId":"card-7","deepLinkId":"dl-7"}}}""")
        SecondResponseHandler(callback).onResult(response.code, response, response.message)

        assertEquals("/provision", server.takeRequest().path)
        val (code, result, _) = results.single()
        assertEquals(OrigoMobileKeysApiErrorCode.SUCCESS, code)
        assertEquals("card-7", (result as OrigoProvisionResponse).provisioningData.googleWallet.cardInstanceId)
    }

    @Test
    fun aRefusedProvisionReportsTheStatusAndNoCard() {
        // A 400 maps to INVALID_REQUEST with no result. The message is the reason phrase, which
        // MockWebServer sets to "Client Error" for 4xx codes.
        val response = answer(400, """{"responseHeader":{"subStatusCode":"x"}}""")
        SecondResponseHandler(callback).onResult(response.code, response, response.message)

        val (code, result, message) = results.single()
        assertEquals(OrigoMobileKeysApiErrorCode.INVALID_REQUEST, code)
        assertNull(result)
        assertEquals("Client Error", message)
    }

    @Test
    fun noAnswerIsANetworkError() {
        // A failed connection is passed in as code -1 with a null response, and its message is
        // passed through unchanged.
        ThirdResponseHandler(callback).onResult(-1, null, "connection refused")
        assertEquals(Triple(OrigoMobileKeysApiErrorCode.NETWORK_ERROR, null, "connection refused"), results.single())
    }

    @Test
    fun anAppNameIsValidOnlyWhenTheBackendAcceptsIt() {
        val answers = mutableListOf<Boolean>()
        val onResult = object : OrigoDataProvider.BooleanCallback {
            override fun onResult(success: Boolean) {
                answers += success
            }
        }
        // Only status 200 with body code 615 yields true; a 403 with the same body and a 200 with
        // a different code both yield false.
        answer(200, """{"code":615}""").let { FirstResponseHandler(onResult).onResult(it.code, it, it.message) }
        answer(403, """{"code":615}""").let { FirstResponseHandler(onResult).onResult(it.code, it, it.message) }
        answer(200, """{"code":1}""").let { FirstResponseHandler(onResult).onResult(it.code, it, it.message) }
        assertEquals(listOf(true, false, false), answers)
    }
}
