package config

import com.selbevia.origo.api.sds.SecureSdsPreferences

/**
 * The name of the backend environment this process runs against (see [ApiConfig]); the SDK's HTTP client
 * picks its routes for it, and the SDK may set another before its init.
 */
object Environment2 {
    private var environment: String? = null
    private const val ROUTE_KEY = "environment_route"

    @JvmStatic
    fun getEnvironment(): String = environment ?: ApiConfig.current().activeEnvironment().name

    @JvmStatic
    fun setEnvironment(name: String) {
        environment = name
    }

    /** The route id an earlier version kept in the legacy secure store, or -1 when there is none. */
    @JvmStatic
    fun getStoredInstallId(): Int = SecureSdsPreferences.getString(ROUTE_KEY, "-1")?.toIntOrNull() ?: -1
}
