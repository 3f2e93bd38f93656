/*
 * The HTTP contract for the endpoint server, with the calls differing in how they take the body,
 * content type, headers and token. Every call returns an ApiResponse, which holds a status code
 * and an optional body. ApiResponse.statusText labels any status code by its hundreds digit.
 */
package app.ble.config

/** The HTTP calls the mobile-keys layer makes to its endpoint server. */
interface EndpointApi {
    enum class HttpMethod { GET, POST, PUT, DELETE }

    /**
     * Returns a function that produces the response, not the response itself.
     */
    fun deferRequest(endpoint: String, method: HttpMethod, token: String?): () -> ApiResponse

    fun send(endpoint: String, method: HttpMethod, body: String?, token: String?, headers: Map<String, String> = emptyMap()): ApiResponse

    fun fetch(endpoint: String, body: String?, method: HttpMethod, token: String?): ApiResponse

    fun retrieve(endpoint: String, method: HttpMethod, token: String?): ApiResponse

    fun request(
        endpoint: String, contentType: String, body: String?, method: HttpMethod, token: String?,
        headers: Map<String, String> = emptyMap(),
    ): ApiResponse
}

class ApiResponse(val statusCode: Int, val body: String?) {
    companion object {
        /**
         * Integer division chooses the class. For example, 404 / 100 = 4 gives "client error
         * (404)", while 99 gives 0 and -404 gives -4, both labelled "unknown".
         */
        fun statusText(statusCode: Int): String = when (statusCode / 100) {
            2 -> "success"
            3 -> "redirect"
            4 -> "client error"
            5 -> "server error"
            else -> "unknown"
        } + " ($statusCode)"
    }
}

class ApiException2(message: String?, cause: Throwable? = null) : Exception(message, cause)
