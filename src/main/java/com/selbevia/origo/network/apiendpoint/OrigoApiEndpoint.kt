package com.selbevia.origo.network.apiendpoint

/** A request header: name and value. */
typealias Header = Pair<String, String>

/** One backend call: path (appended to the client's base URL), method, body, content type and headers. */
open class OrigoApiEndpoint(
    val path: String,
    val httpMethod: HttpMethod,
    val body: String,
    val contentType: String,
    val headers: List<Header>?
) {
    constructor(path: String, httpMethod: HttpMethod) : this(path, httpMethod, "", JSON, null)

    constructor(path: String, httpMethod: HttpMethod, body: String, headers: List<Header>?) :
        this(path, httpMethod, body, JSON, headers)

    enum class HttpMethod {
        GET,
        POST
    }

    companion object {
        const val JSON = "application/json; charset=utf-8"
    }
}
