// Stands in for the app's backend (the building's REST API): a small HTTP server on localhost,
// in memory, seeded from seed.json beside this file. It checks the sign-in credentials it holds,
// hands out tokens that the other calls must carry (401 otherwise), and keeps what calls change.
package stubs.backend

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.UUID

class BackendStandIn(seed: String = defaultSeed()) {

    private val json = Moshi.Builder().build()
        .adapter<Any>(Any::class.java).serializeNulls()
    private val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    private val mapAdapter = Moshi.Builder().build().adapter<Map<String, Any?>>(mapType)

    @Suppress("UNCHECKED_CAST")
    private val data: MutableMap<String, Any?> = normalize(mapAdapter.fromJson(seed)!!) as MutableMap<String, Any?>
    private val accessTokens = HashMap<String, Session>()

    init {
        val started = System.currentTimeMillis()
        list("transports").forEach { it["departure_at"] = started + (it.remove("departure_in_minutes") as Long) * 60_000L }
    }
    private val refreshTokens = HashMap<String, Long>()

    /** Device (push) tokens registered per user id. */
    val devices = HashMap<Long, MutableSet<String>>()

    /** Every request served, in order: "GET /settings -> 200 OK". */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    private class Session(val userId: Long, val expires: Long)

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@BackendStandIn) {
                route(request).also { requests += "${request.method} ${request.path} -> ${it.status.substringAfter(' ')}" }
            }
        }
    }

    /** Starts on localhost (port 0: any free port) and returns the base URL, ending in "/". */
    fun start(port: Int = 0): String {
        server.start(InetAddress.getByName("localhost"), port)
        return server.url("/").toString()
    }

    fun shutdown() = server.shutdown()

    // --- routing -------------------------------------------------------------------------------

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.pathSegments.filter { it.isNotEmpty() }
        val method = request.method!!
        val rawBody = request.body.readByteArray()
        val isJson = request.getHeader("Content-Type")?.startsWith("application/json") != false
        val body = String(rawBody).let { if (!isJson || it.isBlank()) emptyMap() else parseObject(it) ?: return error(400, "broken body") }
        return when {
            path == listOf("oauth", "token") && method == "POST" -> token(body)
            path == listOf("oauth", "token") && method == "DELETE" -> withUser(request) { signOut(request) }
            path == listOf("auth", "sign-in") && method == "POST" -> requestCode(body)
            path == listOf("auth", "company-lookup") && method == "GET" -> companyLookup(url.queryParameter("email"), url)
            path == listOf("auth", "privacy-policy") && method == "POST" -> decidePrivacyPolicy(body, url)
            path == listOf("sso", "authorize") && method == "GET" -> ssoAuthorize(url.queryParameter("email"), request.getHeader("Accept"))
            path.size == 2 && path[0] == "agreements" && method == "GET" -> agreement(bearer(request)?.let { accessTokens[it] }?.let { s -> list("users").first { it["id"] == s.userId } }, path[1])
            path.size == 3 && path[0] == "agreements" && path[2] == "decision" && method == "POST" -> withUser(request) { decideAgreement(it, path[1], body) }
            path == listOf("user", "verification") && method == "POST" -> withUser(request) { verification(it, body) }
            path == listOf("settings") && method == "GET" -> ok(mapOf("settings" to building()["settings"]))
            path == listOf("user") && method == "GET" -> withUser(request) { ok(mapOf("user" to userJson(it))) }
            path == listOf("user") && method == "PATCH" -> withUser(request) { updateUser(it, body) }
            path == listOf("dashboard") && method == "GET" -> dashboard(url.queryParameter("type") ?: "mainboard")
            // The dashboard widgets' own lists (forum, content blocks, polls, products, metrics, parking counts, about).
            path == listOf("forum") && method == "GET" -> withUser(request) { ok(mapOf("forum" to list("forum").filter { f -> url.queryParameter("type")?.let { it == f["type"] } ?: true })) }
            path == listOf("content-blocks") && method == "GET" -> withUser(request) { ok(mapOf("content_blocks" to list("content_blocks").filter { it["dashboard"] == url.queryParameter("dashboard") })) }
            path == listOf("polls") && method == "GET" -> withUser(request) { ok(mapOf("polls" to list("polls"))) }
            path == listOf("reservation-products") && method == "GET" -> withUser(request) { ok(mapOf("products" to list("reservation_products"))) }
            path == listOf("metrics") && method == "GET" -> withUser(request) { ok(mapOf("metrics" to list("metrics"))) }
            path == listOf("parking", "counts") && method == "GET" -> withUser(request) { ok(mapOf("counts" to data["parking_counts"])) }
            path == listOf("documents") && method == "GET" -> withUser(request) { ok(mapOf("documents" to list("documents"))) }
            path == listOf("contacts") && method == "GET" -> withUser(request) { ok(mapOf("contacts" to list("contacts"))) }
            path == listOf("about") && method == "GET" -> withUser(request) { ok(mapOf("about" to data["about"])) }
            path == listOf("devices") && method == "POST" -> withUser(request) { registerDevice(it, body) }
            path == listOf("sites") && method == "GET" -> withUser(request) { ok(mapOf("sites" to list("sites"))) }
            path == listOf("custom_links") && method == "GET" -> withUser(request) { ok(mapOf("custom_links" to list("custom_links"))) }
            path == listOf("companies") && method == "GET" -> withUser(request) { companies(url.queryParameter("location_id")?.toLongOrNull(), url.queryParameter("page")?.toIntOrNull()) }
            path.size == 2 && path[0] == "companies" && method == "GET" -> withUser(request) { company(path[1]) }
            path.size >= 3 && path[0] == "access" && path[1] == "users" -> withUser(request) { access(it, path.drop(2), method, body + listOfNotNull(url.queryParameter("state")?.let { s -> "state" to s })) }
            path == listOf("parking", "license-plates") && method == "GET" -> withUser(request) { u ->
                @Suppress("UNCHECKED_CAST")
                ok((data["license_plates"] as? List<Map<String, Any?>>).orEmpty().filter { it["user_id"] == u["id"] })
            }
            path.firstOrNull() == "parking" -> withUser(request) { parking(it, path.drop(1), method, body) }
            path == listOf("neighbours") && method == "GET" -> withUser(request) { ok(mapOf("locations" to list("locations"))) }
            path == listOf("bookings") && method == "GET" -> withUser(request) { ok(list("bookings")) }
            path.size == 2 && path[0] == "bookings" && method == "GET" -> withUser(request) {
                list("bookings").firstOrNull { it["id"] == path[1] }?.let { ok(it) } ?: error(404, "no booking ${path[1]}")
            }
            path.size == 3 && path[0] == "bookings" && path[2] == "instances" && method == "GET" -> withUser(request) {
                assetInstances(path[1], url.queryParameter("cursor"))
            }
            path == listOf("reservations") && method == "GET" -> withUser(request) { u ->
                ok(mapOf("reservations" to list("reservations").filter { it["user_id"] == u["id"] }.map { r -> r.filterKeys { it != "user_id" } }))
            }
            path.size == 2 && path[0] == "reservations" && method == "DELETE" -> withUser(request) { u ->
                if (list("reservations").removeIf { it["user_id"] == u["id"] && it["id"] == path[1].toLongOrNull() }) MockResponse().setResponseCode(204)
                else error(404, "no reservation ${path[1]}")
            }
            path == listOf("transports") && method == "GET" -> transports(url.queryParameter("limit")?.toIntOrNull())
            path == listOf("user", "photo") && method == "POST" -> withUser(request) { u ->
                if (rawBody.isEmpty()) return@withUser error(400, "photo is required")
                u["image"] = "photos/user-${u["id"]}.jpg"
                ok(mapOf("user" to userJson(u)), 201)
            }
            path.firstOrNull() == "invitations" -> withUser(request) { invitations(it, path.drop(1), method) }
            path.size >= 3 && path[0] == "users" && path[2] == "notifications" -> withUser(request) { notifications(it, path, method, body) }
            path.size == 2 && path[0] == "events" && method == "GET" -> withUser(request) {
                list("events").firstOrNull { it["id"] == path[1].toLongOrNull() }?.let { ok(mapOf("event" to it)) } ?: error(404, "no event ${path[1]}")
            }
            path == listOf("events") && method == "GET" -> withUser(request) { u ->
                val mine = url.queryParameter("company") == "true"
                ok(mapOf("events" to list("events").filter { !mine || (it["company_id"] != null && it["company_id"] == u["company_id"]) }))
            }
            path == listOf("places") && method == "GET" -> withUser(request) { ok(mapOf("places" to list("places"))) }
            path == listOf("places", "categories") && method == "GET" -> withUser(request) { ok(mapOf("categories" to list("place_categories"))) }
            path == listOf("guides") && method == "GET" -> withUser(request) { ok(mapOf("guides" to list("guides"))) }
            path.size == 2 && path[0] == "guides" && method == "GET" -> withUser(request) {
                list("guides").firstOrNull { it["id"] == path[1].toLongOrNull() }?.let { ok(mapOf("guide" to it)) } ?: error(404, "no guide ${path[1]}")
            }
            path == listOf("gallery") && method == "GET" -> withUser(request) { ok(mapOf("gallery" to list("gallery"))) }
            path == listOf("canteens") && method == "GET" -> withUser(request) {
                val limit = url.queryParameter("limit")?.toIntOrNull()
                ok(mapOf("canteens" to list("canteens").let { if (limit != null) it.take(limit) else it }))
            }
            path.size == 3 && path[0] == "photos" && method == "POST" -> withUser(request) {
                if (rawBody.isEmpty()) return@withUser error(400, "photo is required")
                val menu = list("canteens").flatMap { c -> listOf("lunch_menus", "weekly_lunch_menus").flatMap { k -> (c[k] as? List<*>).orEmpty() } }
                    .filterIsInstance<MutableMap<String, Any?>>().firstOrNull { path[1] == "lunch-menus" && it["id"] == path[2].toLongOrNull() }
                    ?: return@withUser error(404, "no ${path[1]} ${path[2]}")
                @Suppress("UNCHECKED_CAST")
                val images = menu.getOrPut("images") { mutableListOf<Any?>() } as MutableList<Any?>
                images.add("photos/${path[1]}-${path[2]}-${images.size + 1}.jpg")
                ok(mapOf("images" to images), 201)
            }
            path == listOf("reports", "locations") && method == "GET" -> withUser(request) { ok(mapOf("locations" to list("report_locations"))) }
            path == listOf("reports") && method == "POST" -> withUser(request) { createReport(it, body) }
            path.size == 3 && path[0] == "reports" && path[2] == "photos" && method == "POST" -> withUser(request) { u ->
                val report = reports.firstOrNull { it["id"] == path[1].toLongOrNull() && it["user_id"] == u["id"] } ?: return@withUser error(404, "no report ${path[1]}")
                if (rawBody.isEmpty()) return@withUser error(400, "photo is required")
                report["photos"] = (report["photos"] as Long) + 1
                ok(mapOf("report" to report), 201)
            }
            else -> error(404, "no such endpoint: $method /${path.joinToString("/")}")
        }
    }

    // --- sign-in and tokens --------------------------------------------------------------------

    /** The sign-in codes "mailed", by e-mail: the stand-in prints each one instead of sending it. */
    private val codesSent = HashMap<String, String>()

    /** The code last mailed to [email], as its owner reads it from the mail. */
    fun codeSentTo(email: String): String? = synchronized(this) { codesSent[email.lowercase()] }

    /**
     * Mails the e-mail's sign-in code. An e-mail the stand-in doesn't know signs up: it gets a new account (no name,
     * company or permissions; no terms or privacy policy accepted yet) with a new code.
     */
    private fun requestCode(body: Map<String, Any?>): MockResponse {
        val email = body["email"] as? String ?: return error(400, "email is required")
        if (!email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) return error(400, "invalid email")
        val user = userByEmail(email) ?: mutableMapOf<String, Any?>("id" to list("users").maxOf { it["id"] as Long } + 1,
            "uuid" to UUID.randomUUID().toString(), "email" to email, "code" to (1000..9999).random().toString(), "name" to null,
            "surname" to null, "phone" to null, "company_id" to null, "image" to null, "access_blocked" to false,
            "permissions" to emptyMap<String, Any?>()).also { list("users").add(it) }
        codesSent[email.lowercase()] = user["code"] as String
        println("Backend stand-in: the sign-in code for $email is ${user["code"]}")
        return ok(mapOf("status" to "code_sent", "email" to email))
    }

    private fun token(body: Map<String, Any?>): MockResponse {
        if (body["client_id"] != data["client_id"]) return error(400, "invalid client")
        val userId = when (body["grant_type"]) {
            "code_challenge_response" -> {
                val user = userByEmail(body["email"] as? String) ?: return error(400, "invalid credentials")
                if (user["code"] != body["code"]) return error(400, "invalid credentials")
                user["id"] as Long
            }
            "sso_uuid" -> ssoUuids.remove(body["sso_uuid"] as? String) ?: return error(400, "invalid sso uuid")
            "refresh_token" -> refreshTokens.remove(body["refresh_token"] as? String) ?: return error(400, "invalid refresh token")
            else -> return error(400, "unsupported grant type")
        }
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        val lifetime = (data["token_lifetime_hours"] as Long) * 3_600_000L
        val expires = System.currentTimeMillis() + lifetime
        accessTokens[access] = Session(userId, expires)
        refreshTokens[refresh] = userId
        return ok(mapOf("access_token" to access, "refresh_token" to refresh, "token_type" to "Bearer",
            "expires" to java.time.Instant.ofEpochMilli(expires).toString()))
    }

    // --- company lookup, SSO provider, agreements, sign-up -------------------------------------

    private val ssoUuids = HashMap<String, Long>()

    private fun companyOf(user: Map<String, Any?>?) = list("companies").firstOrNull { it["id"] == user?.get("company_id") }

    /** The company's SSO sign-in page (the stand-in's own "provider"), or null for code sign-in. */
    private fun ssoLink(company: Map<String, Any?>?, url: okhttp3.HttpUrl, email: String) =
        company?.get("sso_provider")?.let { url.newBuilder("/sso/authorize")!!.query(null).addQueryParameter("email", email).build().toString() }

    /**
     * The companies of a known e-mail (with the building as their one location); none for an unknown one. A company
     * that signs in at its SSO provider may sit on any of the building's floors (the provider tells no floor), and
     * its link comes with the provider's page.
     */
    private fun companyLookup(email: String?, url: okhttp3.HttpUrl): MockResponse {
        if (email.isNullOrBlank()) return error(400, "email is required")
        val company = companyOf(userByEmail(email))
        val building = mapOf("id" to building()["id"], "name" to building()["name"])
        @Suppress("UNCHECKED_CAST")
        val floors = (list("locations").first()["children"] as List<Map<String, Any?>>).map { mapOf("id" to it["id"], "name" to it["name"]) }
        val companies = listOfNotNull(company).map { c ->
            mapOf("id" to c["id"], "title" to c["title"], "sso_provider" to c["sso_provider"],
                "locations" to listOf(building + ("buildings" to if (c["sso_provider"] != null) floors else listOf(building))))
        }
        return ok(mapOf("companies" to companies, "location_id" to null, "sso_link" to null,
            "identity_provider" to company?.get("sso_provider")))
    }

    /** The privacy policy accepted before signing in; the answer carries the company's SSO link (null: sign in with the code sent). */
    private fun decidePrivacyPolicy(body: Map<String, Any?>, url: okhttp3.HttpUrl): MockResponse {
        val user = userByEmail(body["email"] as? String) ?: return error(404, "no user with this email")
        if (body["accepted"] != true) return error(400, "the privacy policy must be accepted")
        if (body["company_id"] != null && (body["company_id"] != user["company_id"] || body["location_id"] != building()["id"])) return error(400, "unknown company or location")
        user["accepted_privacy_policy"] = agreements()["privacy_policy"]!!["version"]
        return ok(mapOf("link_info" to mapOf("sso_link" to ssoLink(companyOf(user), url, user["email"] as String))))
    }

    /**
     * The SSO provider's sign-in: a user of an SSO company gets a one-time uuid that the app trades for a token. A page
     * asked for by a browser or web view (Accept: text/html) hands it back on the app's link, swp://sso-login/<uuid>.
     */
    private fun ssoAuthorize(email: String?, accept: String?): MockResponse {
        val user = userByEmail(email) ?: return error(404, "no user with this email")
        if (companyOf(user)?.get("sso_provider") == null) return error(400, "this company does not sign in through SSO")
        val uuid = UUID.randomUUID().toString()
        ssoUuids[uuid] = user["id"] as Long
        if (accept?.contains("text/html") == true) return MockResponse().setResponseCode(302).setHeader("Location", "swp://sso-login/$uuid")
        return ok(mapOf("sso_uuid" to uuid))
    }

    @Suppress("UNCHECKED_CAST")
    private fun agreements() = data["agreements"] as Map<String, Map<String, Any?>>

    /** The agreement of [type] (readable before sign-in); is_valid says whether the signed-in user accepted its current version. */
    private fun agreement(user: Map<String, Any?>?, type: String): MockResponse {
        val agreement = agreements()[type] ?: return error(404, "no agreement $type")
        return ok(agreement + ("type" to type) + ("is_valid" to (user != null && user["accepted_$type"] == agreement["version"])))
    }

    private fun decideAgreement(user: MutableMap<String, Any?>, type: String, body: Map<String, Any?>): MockResponse {
        val agreement = agreements()[type] ?: return error(404, "no agreement $type")
        if (body["accepted"] != true) return error(400, "the $type must be accepted")
        user["accepted_$type"] = agreement["version"]
        return agreement(user, type)
    }

    /** A sign-up: the user asks to be verified by the building's staff; they wait until then. */
    private fun verification(user: MutableMap<String, Any?>, body: Map<String, Any?>): MockResponse {
        val v = body["verification"] as? Map<*, *> ?: return error(400, "verification is required")
        if ((v["name"] as? String).isNullOrBlank() || (v["surname"] as? String).isNullOrBlank()) return error(400, "name and surname are required")
        user["verification"] = "waiting"
        return ok(mapOf("status" to "waiting"), 201)
    }

    private fun signOut(request: RecordedRequest): MockResponse {
        accessTokens.remove(bearer(request))
        return MockResponse().setResponseCode(204)
    }

    private fun bearer(request: RecordedRequest): String? =
        request.getHeader("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")

    private fun withUser(request: RecordedRequest, handler: (MutableMap<String, Any?>) -> MockResponse): MockResponse {
        val session = accessTokens[bearer(request) ?: return error(401, "sign-in required")]
        if (session == null || session.expires < System.currentTimeMillis()) return error(401, "invalid or expired token")
        return handler(list("users").first { it["id"] == session.userId })
    }

    // --- resources -----------------------------------------------------------------------------

    private fun userJson(user: Map<String, Any?>): Map<String, Any?> =
        user.filterKeys { it != "code" && it != "company_id" && !it.startsWith("accepted_") } +
            ("company" to companyOf(user))

    private fun updateUser(user: MutableMap<String, Any?>, body: Map<String, Any?>): MockResponse {
        @Suppress("UNCHECKED_CAST")
        val changes = (body["user"] as? Map<String, Any?>) ?: body
        val editable = setOf("name", "surname", "phone", "image")
        val unknown = changes.keys - editable
        if (unknown.isNotEmpty()) return error(400, "not editable: ${unknown.joinToString()}")
        user.putAll(changes)
        return ok(mapOf("user" to userJson(user)))
    }

    /** The building's admin adds [widget] ({type, layout, order, title}) to the dashboard of [type]. */
    @Suppress("UNCHECKED_CAST")
    fun addDashboardWidget(type: String, widget: Map<String, Any?>) = synchronized(this) {
        ((data["dashboards"] as MutableMap<String, Any?>)[type] as MutableList<Any?>).add(normalize(widget))
    }

    /** The building's admin takes every widget off the dashboard of [type]. */
    @Suppress("UNCHECKED_CAST")
    fun clearDashboard(type: String) = synchronized(this) {
        ((data["dashboards"] as MutableMap<String, Any?>)[type] as MutableList<Any?>).clear()
    }

    /** The building's admin turns the module [name] of the building's settings on or off. */
    @Suppress("UNCHECKED_CAST")
    fun setModuleEnabled(name: String, enabled: Boolean) = synchronized(this) {
        ((building()["settings"] as Map<String, Any?>)["modules"] as MutableMap<String, Any?>)[name] = mutableMapOf("enabled" to enabled)
    }

    private fun dashboard(type: String): MockResponse {
        @Suppress("UNCHECKED_CAST")
        val widgets = (data["dashboards"] as Map<String, Any?>)[type] ?: return error(404, "no dashboard of type $type")
        return ok(mapOf("dashboard" to mapOf("type" to type, "widgets" to widgets)))
    }

    private fun registerDevice(user: Map<String, Any?>, body: Map<String, Any?>): MockResponse {
        val token = (body["device"] as? Map<*, *>)?.get("device_token") as? String
            ?: return error(400, "device.device_token is required")
        devices.getOrPut(user["id"] as Long) { LinkedHashSet() }.add(token)
        return ok(mapOf("device" to mapOf("device_token" to token)), 201)
    }

    private fun company(id: String): MockResponse {
        val company = list("companies").firstOrNull { it["id"] == id.toLongOrNull() } ?: return error(404, "no company $id")
        return ok(mapOf("company" to company))
    }

    /** The companies at a location or below it (all without one); with a page (from 1), that page and whether it is the last. */
    @Suppress("UNCHECKED_CAST")
    private fun companies(locationId: Long?, page: Int?): MockResponse {
        fun ids(l: Map<String, Any?>): List<Any?> = listOf(l["id"]) + (l["children"] as List<Map<String, Any?>>).flatMap { ids(it) }
        fun find(ls: List<Map<String, Any?>>): Map<String, Any?>? =
            ls.firstNotNullOfOrNull { if (it["id"] == locationId) it else find(it["children"] as List<Map<String, Any?>>) }
        val at = if (locationId == null) list("companies")
            else (find(list("locations")) ?: return error(404, "no location $locationId")).let(::ids).let { ids -> list("companies").filter { it["location_id"] in ids } }
        if (page == null) return ok(mapOf("companies" to at))
        val shown = at.drop((page - 1) * COMPANIES_PAGE).take(COMPANIES_PAGE)
        return ok(mapOf("companies" to shown, "paging" to mapOf("is_last" to (page * COMPANIES_PAGE >= at.size), "total_items" to at.size)))
    }

    /** One page of a booking's instances: those after the one whose id is [cursor] (from the first without). */
    private fun assetInstances(assetId: String, cursor: String?): MockResponse {
        val all = list("asset_instances").filter { it["asset_id"] == assetId }
        val from = if (cursor == null) 0 else all.indexOfFirst { it["id"] == cursor }.takeIf { it >= 0 }?.plus(1) ?: return error(400, "unknown cursor $cursor")
        return ok(all.drop(from).take(INSTANCES_PAGE))
    }

    /** The departures still ahead, soonest first (seeded as minutes after the stand-in started). */
    private fun transports(limit: Int?): MockResponse {
        val now = System.currentTimeMillis()
        val ahead = list("transports").filter { (it["departure_at"] as Long) > now }.sortedBy { it["departure_at"] as Long }
        val shown = ahead.take(limit ?: ahead.size).map { t ->
            t.filterKeys { it != "departure_at" } + ("departure_time" to java.time.Instant.ofEpochMilli(t["departure_at"] as Long).toString())
        }
        return ok(mapOf("transports" to shown))
    }

    // --- invitations and facility reports ------------------------------------------------------

    /** The reports received, in order. */
    val reports: List<MutableMap<String, Any?>> get() = list("reports")

    /** The building's canteens (with their lunch menus and the photos added to them). */
    val canteens: List<MutableMap<String, Any?>> get() = list("canteens")

    /** The guest invitations held now. */
    val invitations: List<MutableMap<String, Any?>> get() = list("invitations")

    private fun invitations(user: Map<String, Any?>, rest: List<String>, method: String): MockResponse {
        val own = list("invitations").filter { it["user_id"] == user["id"] }
        if (rest.isEmpty() && method == "GET") return ok(mapOf("invitations" to own))
        val invitation = own.firstOrNull { it["id"] == rest.firstOrNull()?.toLongOrNull() } ?: return error(404, "no invitation ${rest.firstOrNull()}")
        return when {
            rest.size == 1 && method == "DELETE" -> { list("invitations").remove(invitation); MockResponse().setResponseCode(204) }
            rest.size == 2 && rest[1] == "resend" && method == "POST" -> {
                invitation["sent"] = ((invitation["sent"] as? Long) ?: 0L) + 1
                MockResponse().setResponseCode(204)
            }
            else -> error(404, "no such invitation endpoint")
        }
    }

    /** The user's notification kinds (GET), or one switched on or off (PATCH {enabled}); kept until the next change. */
    private fun notifications(user: Map<String, Any?>, path: List<String>, method: String, body: Map<String, Any?>): MockResponse {
        if (path[1] != user["uuid"]) return error(403, "not this user's notifications")
        val own = list("notifications").filter { it["user_id"] == user["id"] }
        if (path.size == 3 && method == "GET") return ok(mapOf("notifications" to own.map { n -> n.filterKeys { it != "user_id" } }))
        val kind = own.firstOrNull { it["uuid"] == path.getOrNull(3) } ?: return error(404, "no notification ${path.getOrNull(3)}")
        if (path.size != 4 || method != "PATCH") return error(404, "no such notification endpoint")
        kind["enabled"] = body["enabled"] as? Boolean ?: return error(400, "enabled is required")
        return ok(kind.filterKeys { it != "user_id" })
    }

    /** A report needs the user's permission, a description and one of the report locations' buildings. */
    private fun createReport(user: Map<String, Any?>, body: Map<String, Any?>): MockResponse {
        if ((user["permissions"] as? Map<*, *>)?.get("can_create_report") != true) return error(403, "reports are not allowed for this user")
        val text = (body["text"] as? String)?.trim()
        if (text.isNullOrEmpty()) return error(400, "text is required")
        val buildingId = body["building_id"] as? Long
        if (list("report_locations").none { it["building_id"] == buildingId }) return error(400, "unknown building")
        val report = mutableMapOf<String, Any?>("id" to (reports.size + 1).toLong(), "user_id" to user["id"], "place_id" to body["place_id"],
            "building_id" to buildingId, "text" to text, "photos" to 0L, "created_at" to java.time.Instant.now().toString())
        list("reports").add(report)
        return ok(mapOf("report" to report), 201)
    }

    // --- access cards (badges hold cards; formats say what can be issued) ----------------------

    private var nextId = 1

    private fun access(user: Map<String, Any?>, rest: List<String>, method: String, body: Map<String, Any?>): MockResponse {
        if (rest[0] != user["uuid"]) return error(403, "not this user's cards")
        val route = rest.drop(1)
        val badges = list("badges").filter { it["user_id"] == user["id"] }
        return when {
            route == listOf("badges") && method == "GET" -> ok(badges)
            route == listOf("card-formats") && method == "GET" -> ok(list("card_formats"))
            route == listOf("available-cards") && method == "GET" -> {
                // The company's quota of virtual cards less the virtual badges its user already holds.
                val quota = ((data["virtual_card_quotas"] as? Map<*, *>)?.get(user["company_id"].toString()) as? Number)?.toInt() ?: 0
                ok(mapOf("available_virtual" to quota - badges.count { it["type"] == "virtual" }))
            }
            route == listOf("cards") && method == "POST" -> issueCard(user, body)
            route == listOf("roles") && method == "GET" -> ok(list("access_roles").filter { it["user_id"] == user["id"] }.map { r -> r.filterKeys { it != "user_id" } })
            route == listOf("photo") && method == "GET" -> ok(mapOf("image" to user["acs_photo"]))
            route == listOf("blacklisted-devices") && method == "GET" -> ok(list("blacklisted_devices").filter { it["user_id"] == user["id"] }.map { it["device_id"] })
            route == listOf("access-requests") && method == "POST" -> requestAccess(user)
            route.size == 3 && route[0] == "badges" && route[2] == "lost" && method == "POST" -> markLost(badges, route[1])
            route.size == 2 && route[0] == "cards" && method == "PATCH" -> setCardState(badges, route[1], body["state"] as? String)
            route.size == 2 && route[0] == "cards" && method == "DELETE" ->
                if (removeCards(badges) { it["card_number"] == route[1] || it["badge_id"] == route[1] }) MockResponse().setResponseCode(204) else error(404, "no card ${route[1]}")
            route.size == 4 && route[0] == "badges" && route[2] == "devices" && method == "DELETE" ->
                if (removeCards(badges.filter { it["id"] == route[1] }) { (it["device"] as? Map<*, *>)?.get("id") == route[3] }) MockResponse().setResponseCode(204)
                else error(404, "no wallet card on device ${route[3]}")
            else -> error(404, "no such access endpoint")
        }
    }

    /** A user asks the building's admins for access; one open request per user. */
    private fun requestAccess(user: Map<String, Any?>): MockResponse {
        if (list("access_requests").any { it["user_id"] == user["id"] }) return error(409, "Your request for access is already waiting for approval.")
        val request = mutableMapOf<String, Any?>("user_id" to user["id"], "created_at" to java.time.Instant.now().toString())
        list("access_requests").add(request)
        return ok(request, 201)
    }

    /** A plastic badge reported lost: it and its cards stop opening doors. */
    private fun markLost(badges: List<MutableMap<String, Any?>>, badgeId: String): MockResponse {
        val badge = badges.firstOrNull { it["id"] == badgeId } ?: return error(404, "no badge $badgeId")
        if (badge["type"] != "plastic") return error(400, "only plastic cards are reported lost")
        if (badge["lost"] == true) return error(409, "this card was already reported lost")
        badge["state"] = "deactivated"
        badge["lost"] = true
        cardsOf(badge).forEach { it["state"] = "deactivated" }
        return ok(badge)
    }

    // --- parking (licence plates; parking reservations with their released days) ---------------

    private var nextPlate = 1

    private fun parking(user: Map<String, Any?>, rest: List<String>, method: String, body: Map<String, Any?>): MockResponse {
        val plates = list("license_plates")
        val own = plates.filter { it["user_id"] == user["id"] }
        return when {
            rest == listOf("license-plates") && method == "POST" -> {
                val plate = body["license_plate"] as? String ?: return error(400, "license_plate is required")
                if (!plate.matches(Regex("[A-Z0-9][A-Z0-9\\- ]{3,11}[A-Z0-9]"))) return error(400, "invalid licence plate")
                if (plates.any { it["license_plate"] == plate }) return error(400, "licence plate already registered", apiCode = 90010)
                val default = body["is_default"] == true || own.isEmpty()
                if (default) own.forEach { it["is_default"] = false; it["is_active"] = false }
                val item = mutableMapOf<String, Any?>("id" to "plate-new-${nextPlate++}", "user_id" to user["id"], "license_plate" to plate, "is_default" to default, "is_active" to default)
                plates.add(item)
                ok(item, 201)
            }
            rest.size == 2 && rest[0] == "license-plates" -> {
                val item = own.firstOrNull { it["id"] == rest[1] } ?: return error(404, "no licence plate ${rest[1]}")
                when (method) {
                    "DELETE" -> { plates.remove(item); MockResponse().setResponseCode(204) }
                    "PATCH" -> {
                        (body["license_plate"] as? String)?.let { item["license_plate"] = it }
                        if (body["is_active"] == true) own.forEach { it["is_active"] = it === item; it["is_default"] = it === item }
                        ok(item)
                    }
                    else -> error(405, "method not allowed")
                }
            }
            rest.size >= 3 && rest[0] == "users" && rest[2] == "reservations" -> {
                if (rest[1] != user["uuid"]) return error(403, "not this user's reservations")
                val reservations = list("parking_reservations")
                val mine = reservations.filter { it["user_uuid"] == user["uuid"] }
                val reservation = rest.getOrNull(3)?.let { id -> mine.firstOrNull { it["uuid"] == id } ?: return error(404, "no parking reservation $id") }
                when {
                    rest.size == 3 && method == "GET" -> ok(mine.map { r -> r.filterKeys { it != "releases" } })
                    rest.size == 4 && method == "DELETE" -> { reservations.remove(reservation); MockResponse().setResponseCode(204) }
                    rest.size == 5 && rest[4] == "release" && method == "POST" -> {
                        val from = body["from"] as? String
                        val to = body["to"] as? String
                        if (from == null || to == null || from >= to) return error(400, "from must come before to")
                        @Suppress("UNCHECKED_CAST")
                        (reservation!!.getOrPut("releases") { mutableListOf<Any?>() } as MutableList<Any?>).add(mapOf("from" to from, "to" to to))
                        ok(reservation, 201)
                    }
                    else -> error(404, "no such parking endpoint")
                }
            }
            else -> error(404, "no such parking endpoint")
        }
    }

    /** The releases recorded for the parking reservation [uuid] ({from, to} each). */
    @Suppress("UNCHECKED_CAST")
    fun parkingReleases(uuid: String): List<Map<String, Any?>> = synchronized(this) {
        (list("parking_reservations").first { it["uuid"] == uuid }["releases"] as? List<Map<String, Any?>>).orEmpty()
    }

    /** The badge [id] as the stand-in holds it. */
    fun badge(id: String): Map<String, Any?>? = synchronized(this) { list("badges").firstOrNull { it["id"] == id } }

    /** Whether [userId] has asked for access. */
    fun hasAccessRequest(userId: Long): Boolean = synchronized(this) { list("access_requests").any { it["user_id"] == userId } }

    /** Issues a virtual card of the given format into a new badge, inactive until activated; answers the invitation code. */
    private fun issueCard(user: Map<String, Any?>, body: Map<String, Any?>): MockResponse {
        val format = list("card_formats").firstOrNull { it["id"] == body["format_id"] } ?: return error(400, "unknown card format")
        if (format["type"] != "virtual") return error(400, "only virtual cards are issued here")
        val n = nextId++
        val wallet = (format["provider"] as String).endsWith("-google-wallet")
        val badgeId = "badge-issued-$n"
        val number = "900-%04d".format(n)
        val now = java.time.Instant.now().toString()
        val card = mutableMapOf<String, Any?>("id" to "card-issued-$n", "badge_id" to badgeId, "card_number" to number, "state" to "inactive",
            "type" to "virtual", "user_id" to user["id"].toString(), "created_at" to now, "updated_at" to now,
            "device" to if (wallet) mapOf("id" to "device-$n") else null, "external_id" to null, "destination_id" to null, "facility_code" to null)
        list("badges").add(mutableMapOf("id" to badgeId, "user_id" to user["id"], "type" to "virtual", "subtype" to if (wallet) "google_wallet" else "default",
            "state" to "inactive", "card_number" to number, "created_at" to now, "cards" to mutableListOf(card)))
        return ok(mapOf("invitation_code" to "INV-$n-${UUID.randomUUID().toString().take(8)}"), 201)
    }

    @Suppress("UNCHECKED_CAST")
    private fun cardsOf(badge: Map<String, Any?>) = badge["cards"] as MutableList<MutableMap<String, Any?>>

    private fun setCardState(badges: List<MutableMap<String, Any?>>, number: String, state: String?): MockResponse {
        if (state !in setOf("active", "inactive", "deactivated")) return error(400, "state must be active, inactive or deactivated")
        val badge = badges.firstOrNull { b -> b["id"] == number || cardsOf(b).any { it["card_number"] == number } } ?: return error(404, "no card $number")
        val card = cardsOf(badge).first { it["card_number"] == number || badge["id"] == number }
        card["state"] = state
        card["updated_at"] = java.time.Instant.now().toString()
        badge["state"] = state
        return ok(card)
    }

    /** Removes the matching cards; a badge left without cards goes too. */
    private fun removeCards(badges: List<MutableMap<String, Any?>>, match: (Map<String, Any?>) -> Boolean): Boolean {
        var removed = false
        for (badge in badges) {
            removed = cardsOf(badge).removeAll(match) || removed
            if (cardsOf(badge).isEmpty()) list("badges").remove(badge)
        }
        return removed
    }

    // --- helpers -------------------------------------------------------------------------------

    @Suppress("UNCHECKED_CAST")
    private fun building() = data["building"] as Map<String, Any?>

    @Suppress("UNCHECKED_CAST")
    private fun list(name: String) = data[name] as MutableList<MutableMap<String, Any?>>

    private fun userByEmail(email: String?) = list("users").firstOrNull { (it["email"] as String).equals(email, ignoreCase = true) }

    private fun parseObject(text: String): Map<String, Any?>? = try {
        @Suppress("UNCHECKED_CAST")
        normalize(mapAdapter.fromJson(text)) as Map<String, Any?>?
    } catch (e: Exception) {
        null
    }

    private fun ok(body: Any?, code: Int = 200) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(json.toJson(body))

    /** The error body the app reads (com.mitanix.base.domain.entity.ApiError: code, user_message). */
    private fun error(code: Int, message: String, apiCode: Int = code) = ok(mapOf("code" to apiCode, "user_message" to message), code)

    companion object {
        /** Asset instances per page (GET bookings/{id}/instances?cursor=). */
        const val INSTANCES_PAGE = 2

        /** Companies per page (GET companies?page=). */
        const val COMPANIES_PAGE = 2

        fun defaultSeed(): String = BackendStandIn::class.java.getResource("/seed.json")!!.readText()

        /** JSON numbers come in as doubles: whole ones become Long; maps and lists become mutable. */
        private fun normalize(value: Any?): Any? = when (value) {
            is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key as String to normalize(it.value) }
            is List<*> -> value.mapTo(ArrayList()) { normalize(it) }
            is Double -> if (value % 1.0 == 0.0) value.toLong() else value
            else -> value
        }

        /** Runs the stand-in on its own (main class stubs.backend.BackendStandIn, argument: the port). */
        @JvmStatic
        fun main(args: Array<String>) {
            val url = BackendStandIn().start(args.firstOrNull()?.toInt() ?: 8080)
            println("backend stand-in on $url")
        }
    }
}
