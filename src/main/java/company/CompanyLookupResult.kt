/*
 * Parses the backend's e-mail lookup answer. fromJson reads the top-level fields and builds the
 * nested companies, locations and buildings through company and provider. ssoLink is the one field
 * that can be set after parsing.
 */
package company

import com.mitanix.baseapp.domain.entity.SsoProviderType
import org.json.JSONObject

/**
 * What the backend knows about an e-mail address: its companies with their locations and
 * buildings, the location it is bound to, and the SSO sign-in (link and identity provider) if any.
 */
class CompanyLookupResult(
    private val companies: List<LookupCompany>?,
    private val locationId: Long?,
    private var ssoLink: String?,
    private val identityProvider: SsoProviderType?,
) {
    class LookupCompany(val id: Long, val title: String?, private val ssoProvider: SsoProviderType?, private val locations: List<LookupLocation>) {
        fun theirId() = id
        /** The company's SSO provider; set when its users sign in through it. */
        fun ctaUrl(): SsoProviderType? = ssoProvider
        fun theirLocations() = locations
    }

    class LookupLocation(val id: Long, val name: String?, private val buildings: List<Building>) {
        fun theirBuildings() = buildings
    }

    class Building(val id: Long, val name: String?)

    fun theirCompanies() = companies
    fun locationId() = locationId
    fun ssoLink() = ssoLink
    fun setSsoLink(link: String?) {
        ssoLink = link
    }
    fun theirIdentityProvider() = identityProvider

    companion object {
        /**
         * A missing or null location_id or sso_link becomes null, where optLong alone would give
         * 0. A missing companies array gives null, not an empty list.
         */
        fun fromJson(json: JSONObject) = CompanyLookupResult(
            json.optJSONArray("companies")?.let { a -> List(a.length()) { company(a.getJSONObject(it)) } },
            json.optLong("location_id").takeIf { json.has("location_id") && !json.isNull("location_id") },
            json.optString("sso_link").takeIf { json.has("sso_link") && !json.isNull("sso_link") },
            provider(json, "identity_provider"),
        )

        /**
         * id is required: getLong throws JSONException when it is absent, while a missing title
         * gives an empty string.
         */
        private fun company(json: JSONObject) = LookupCompany(json.getLong("id"), json.optString("title"), provider(json, "sso_provider"),
            json.optJSONArray("locations")?.let { a ->
                List(a.length()) { i ->
                    val l = a.getJSONObject(i)
                    // Missing locations or buildings arrays become empty lists through orEmpty, so
                    // these levels are never null.
                    LookupLocation(l.getLong("id"), l.optString("name"), l.optJSONArray("buildings")?.let { b ->
                        List(b.length()) { Building(b.getJSONObject(it).getLong("id"), b.getJSONObject(it).optString("name")) }
                    }.orEmpty())
                }
            }.orEmpty())

        /**
         * An absent or JSON-null key gives null, and so does a name matching no SsoProviderType
         * entry; the match ignores case.
         */
        private fun provider(json: JSONObject, key: String) =
            if (json.isNull(key)) null else SsoProviderType.entries.firstOrNull { it.name.equals(json.optString(key), true) }
    }
}
