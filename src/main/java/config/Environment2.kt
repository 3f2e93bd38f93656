package config

import com.selbevia.origo.api.sds.SecureSdsPreferences

/** The backend environment the SDK's HTTP client picks its routes for; the host app sets it before init. */
object Environment2 {
    private var environment: String = ""
    private const val ROUTE_KEY = "environment_route"

    @JvmStatic
    fun getEnvironment(): String = environment

    @JvmStatic
    fun setEnvironment(name: String) {
        environment = name
    }

    /** The route id an earlier version kept in the legacy secure store, or -1 when there is none. */
    @JvmStatic
    fun getStoredInstallId(): Int = SecureSdsPreferences.getString(ROUTE_KEY, "-1")?.toIntOrNull() ?: -1
}
