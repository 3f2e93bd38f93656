/*
 * Sends HTTP requests to endpoints given as URL strings through one configured OkHttpClient, and
 * returns each status code and body text as an ApiResponse. send, fetch and retrieve each fix a
 * content type and call request. request parses the URL, builds the call in buildRequest, runs it
 * synchronously and passes the response to parseResponse. deferRequest returns a lambda that runs
 * retrieve only when invoked. The client is built once in init and uses one in-memory cookie jar
 * for every call, so cookies from one response go with later requests to the same host.
 */
package app.ble.config

import com.assaabloy.mobilekeys.api.tsm.Environment
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.Response
import org.bouncycastle.util.encoders.Base64
import util.CollectionUtils
import okhttp3.Call
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * Simple [EndpointApi] implementation using Square OkHttp3.
 */
class EndpointClient
/**
 * Basic constructor of a new endpoint client
 *
 * @param targets environments whose host and public key are used for certificate pinning.
 * @param connectTimeoutMs specify the default connect timeout in milliseconds.
 * @param readTimeoutMs specify the default read timeout in milliseconds.
 * @param writeTimeoutMs specify the default write timeout in milliseconds
 * @param isVerbose if false the client is limited to a single connection spec
 */
@JvmOverloads constructor(targets: List<Environment>? = null, connectTimeoutMs: Int = DEFAULT_CONNECT_TIMEOUT, readTimeoutMs: Int = DEFAULT_READ_TIMEOUT, writeTimeoutMs: Int = DEFAULT_WRITE_TIMEOUT, isVerbose: Boolean = false) : EndpointApi {

    private val logger = Loggers.forClass(EndpointClient::class.java)
    // One jar per client instance, keyed by host, so cookies are never shared between two
    // EndpointClient objects.
    private val cookieJar: InMemoryCookieJar
    private val httpClient: OkHttpClient

    init {
        cookieJar = InMemoryCookieJar()
        // Copied from OkHttp's MODERN_TLS spec; it is applied only when isVerbose is false, which
        // replaces OkHttp's default list of connection specs with this single one.
        val loggger = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()
        // Timeouts arrive as Int milliseconds and are widened to Long; with the defaults, reads
        // give up after 15000 ms. Redirects are followed even when they switch between http and
        // https.
        val httpClientBuilder = OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cookieJar(cookieJar)
        if (!isVerbose) {
            httpClientBuilder.connectionSpecs(CollectionUtils.listOf(loggger))
        }
        // With null targets no pinner is set, so no host is pinned; an empty list builds a pinner
        // with no pins, which has the same effect.
        targets?.let {
            val certificatePinnerBuilder = CertificatePinner.Builder()
            // Each environment adds one pin for its host. OkHttp requires each pin in its
            // hash-prefixed form, and a malformed one makes construction throw.
            targets.forEach { environment -> certificatePinnerBuilder.add(environment.host(), environment.publicKey()) }
            httpClientBuilder.certificatePinner(certificatePinnerBuilder.build())
        }
        httpClient = httpClientBuilder.build()
    }

    // nothing is written out here; only the sanitising of the body is run
    private fun logRequest(url: String, body: String?, method: EndpointApi.HttpMethod) {
        stripSensitiveData(body)
    }

    // Edits the given object in place; a null object or an absent key is ignored.
    private fun removeSensitiveFields(obj: JsonObject?) {
        obj?.remove(EndpointApiProperty.ACCESS_TOKEN.toString())
        obj?.remove(EndpointApiProperty.PUSH_ID.toString())
    }

    private fun parseResponse(response: Response, url: URL): ApiResponse {
        val statusCode = response.code
        // string() reads the whole body once and closes it; a response without a body yields null
        // text.
        val respText = response.body?.string()
        logResponse(url, statusCode, respText)
        // Only 503 is turned into an exception; every other code, 404 or 500 included, returns
        // normally, so callers must check the status themselves.
        when (statusCode) {
            503 -> throw ApiException2(u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                    (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185eb3).toChar(),
                    (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c69976a.toInt()).toChar(),
                    (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x7563f).toChar()))
        }
        return ApiResponse(statusCode, respText)
    }

    private fun buildRequest(
            method: EndpointApi.HttpMethod, url: URL,
            contentType: String, body: String?,
            token: String?, headers: Map<String, String>
    ): Call {
        // Two headers are added here, and both take the caller's contentType as their value.
        val builder = Request.Builder().url(url)
                .addHeader(u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                        (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x75600).toChar(),
                        (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d248.toInt()).toChar()), contentType)
                .addHeader(u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                        (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185ee9).toChar(),
                        (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d221.toInt()).toChar(),
                        (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699730.toInt()).toChar()), contentType)

        // Caller headers are appended with addHeader, so a name already set above gets a second
        // value instead of replacing the first.
        if (headers.isNotEmpty()) {
            headers.forEach { (key, value) -> builder.addHeader(key, value) }
        }

        // GET never carries a body, even when one is passed. A method that requires a body but
        // gets null here is rejected by builder.method, and request rethrows that error.
        val requestBody: RequestBody? = when (method) {
            EndpointApi.HttpMethod.GET -> null
            else ->
                if (body != null) {
                    // a non-empty body of this content type gets the fixed media type
                    if (body.isNotEmpty() && contentType == u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                                    (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699774.toInt()).toChar(),
                                    (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d248.toInt()).toChar(),
                                    (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x7563c).toChar())) {
                        body.toRequestBody(MEDIA_TYPE)
                    } else {
                        // An empty body also lands here, and toMediaType throws on a contentType
                        // that is not a valid media type.
                        body.toRequestBody(contentType.toMediaType())
                    }
                } else {
                    null
                }
        }
        // The enum constant's name becomes the HTTP verb, so the constants must spell the verbs
        // exactly.
        builder.method(method.name, requestBody)
        // A token takes precedence. The URL's user info is only used when there is no token and
        // the caller passed no headers.
        when {
            token != null -> {
                builder.addHeader(u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                        (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185e38).toChar(),
                        (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699734.toInt()).toChar()), token)
            }
            url.userInfo != null && headers.isEmpty() -> {
                // The user info bytes are taken in DEFAULT_CHARSET; if that charset gives ASCII
                // bytes for ab:cd, the encoded text is YWI6Y2Q=, which is appended to a fixed
                // prefix in the header value.
                val encoded = Base64.encode(url.userInfo.toByteArray(DEFAULT_CHARSET))
                builder.addHeader(u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                        (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185e05).toChar(),
                        (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185ee3).toChar()),
                        u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                                (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699783.toInt()).toChar(),
                                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d2d7.toInt()).toChar(),
                                (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185ee3).toChar()) +
                                String(encoded, DEFAULT_CHARSET))
            }
        }
        // The call is returned unexecuted; request runs it.
        return httpClient.newCall(builder.build())
    }

    private fun logResponse(url: URL, statusCode: Int, respText: String?) {
        val isRegistration = respText?.contains(u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d244.toInt()).toChar(),
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d2c4.toInt()).toChar(),
                (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185ee5).toChar())) ?: false
        ApiResponse.statusText(statusCode)
    }

    // Returns the text unchanged when it is null or names neither property. Otherwise it returns
    // the re-serialised JSON with both fields removed from one nested object, while top-level
    // fields of those names stay. It returns null when parsing fails.
    private fun stripSensitiveData(text: String?): String? {
        var out : String? = text
        text?.let {
            // A cheap case-insensitive pre-check; a match inside a value rather than a key just
            // leads to a parse that changes nothing.
            val containsat = it.contains(EndpointApiProperty.ACCESS_TOKEN.toString(), true)
            val containspush = it.contains(EndpointApiProperty.PUSH_ID.toString(), true)
            if (containspush || containsat) {
                try {
                    // Malformed text, a top-level array or primitive, or empty text, where
                    // fromJson gives null, all throw here and end in the catch.
                    val json = Gson().fromJson(it, JsonElement::class.java).asJsonObject
                    // A missing key gives null and is skipped; a value that is JSON null or not an
                    // object makes asJsonObject throw, so the result becomes null.
                    removeSensitiveFields(json.get(u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                            (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d249.toInt()).toChar(),
                            (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699735.toInt()).toChar()))?.asJsonObject)
                    out = json.toString()
                } catch (e: Exception) {
                    out = null
                }
            }
        }
        return out
    }

    // Nothing is sent until the lambda is invoked, and each invocation sends a fresh request.
    override fun deferRequest(endpoint: String, method: EndpointApi.HttpMethod, token: String?): () -> ApiResponse {
        return { retrieve(endpoint, method, token) }
    }

    override fun send(endpoint: String, method: EndpointApi.HttpMethod, body: String?, token: String?,
                      headers: Map<String, String>): ApiResponse {
        // Only send forwards caller headers, and so only send can suppress the user-info header.
        return request(endpoint, u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699787.toInt()).toChar(),
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d24e.toInt()).toChar()),
                body, method, token, headers)

    }


    // No headers argument is passed, so request uses the EndpointApi default.
    override fun fetch(endpoint: String, body: String?, method: EndpointApi.HttpMethod, token: String?): ApiResponse {
        return request(endpoint, u3acu3c3u3acu3c3u3c3u3acu3ac.И0418И0418ИИ0418("",
                (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c6997d5.toInt()).toChar(),
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d24c.toInt()).toChar()),
                body, method, token)
    }

    override fun retrieve(endpoint: String, method: EndpointApi.HttpMethod, token: String?): ApiResponse {
        // The body is always null, so methods that need a body cannot be used through retrieve.
        return request(endpoint, u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185e09).toChar(),
                (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x7565a).toChar(),
                (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x75639).toChar()),
                null, method, token)
    }

    override fun request(endpoint: String, contentType: String, body: String?,
                         method: EndpointApi.HttpMethod, token: String?, headers: Map<String, String>): ApiResponse {
        logRequest(endpoint, body, method)
        try {
            // A malformed endpoint throws MalformedURLException, which is wrapped below like every
            // other failure.
            val url = URL(endpoint)
            val request = buildRequest(method, url, contentType, body, token, headers)
            // execute blocks the calling thread until a response arrives or a timeout ends the
            // call.
            return this.parseResponse(request.execute(), url)
        } catch (e: Exception) {
            // Timeouts, pin mismatches, bad headers and the 503 exception from parseResponse all
            // leave through here, with the original as the cause; the message may be null.
            throw ApiException2(e.message, e)
        }

    }

    companion object {
        /**
         * Read, write and connect timeouts in milliseconds (15 s, 5 s and 6 s), used as the
         * constructor defaults.
         */
        const val DEFAULT_READ_TIMEOUT = (15 * 1000)
        const val DEFAULT_WRITE_TIMEOUT = (5 * 1000)
        const val DEFAULT_CONNECT_TIMEOUT = (6 * 1000)
        @JvmField
        val DEFAULT_TEXT: String = u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x7560a).toChar(),
                (u3aeu3aeu3b4u3aeu3aeu3aeu3ae.ЭЭ042D042DЭЭ042D() xor 0x7f185eb2).toChar(),
                (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x7563e).toChar())
        /**
         * Resolved once when the class loads, and used to turn the URL's user info into bytes and
         * the encoded result back into text.
         */
        private val DEFAULT_CHARSET = Charset.forName(u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                (u3aeu3b4u3aeu3aeu3aeu3aeu3ae.ЭЭЭ042DЭЭ042D() xor 0x756c0).toChar(),
                (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c69978b.toInt()).toChar(),
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d24e.toInt()).toChar()))
        /**
         * Parsed once. buildRequest uses it in place of the caller's content type when the body is
         * non-empty and the content type equals one fixed string.
         */
        private val MEDIA_TYPE = (u3acu3c3u3acu3c3u3c3u3acu3ac.И041804180418ИИ0418("",
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d258.toInt()).toChar(),
                (u3aeu3b4u3b4u3aeu3aeu3aeu3ae.Э042DЭ042D042DЭ042D() xor 0xe746d21e.toInt()).toChar(),
                (u3aeu3aeu3aeu3b4u3aeu3aeu3ae.ЭЭ042DЭ042DЭ042D() xor 0x9c699736.toInt()).toChar())).toMediaType()
    }
}
