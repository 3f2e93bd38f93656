package config

import android.app.Service
import android.content.Context

/**
 * The app's API settings: the environments it can talk to, the one selected in the settings and the
 * one this process runs against: [LOCAL] and [STAGING]. Their base URL is set by whoever starts the
 * backend on this machine ([useLocal]) before the app builds its client.
 */
object ApiConfig {

    class Environment(val name: String, baseUrl: String, val clientId: String) {
        var baseUrl: String = baseUrl
            internal set
    }

    val LOCAL = Environment("local", "http://localhost/", "swp-android")
    val STAGING = Environment("staging", "http://localhost/", "swp-android")
    val environments: List<Environment> = listOf(LOCAL, STAGING)

    private const val PREFS = "api_config"
    private const val KEY_ENVIRONMENT = "environment"

    private var appContext: Context? = null
    private var active: Environment = LOCAL
    private var actionService: Class<out Service>? = null

    /** Called once by the Application: keeps the context and fixes the environment of this process. */
    fun init(context: Context, actionService: Class<out Service>? = null) {
        appContext = context.applicationContext ?: context
        this.actionService = actionService
        active = current().selectedEnvironment()
    }

    /** Points every environment at the backend listening on this machine, e.g. "http://localhost:8080/". */
    fun useLocal(baseUrl: String) {
        environments.forEach { it.baseUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/" }
    }

    val context: Context
        @JvmName("context") get() = checkNotNull(appContext) { "ApiConfig.init was not called" }

    fun getContext(): Context = context

    val instance: ApiConfig get() = this

    fun getDefault(): Environment = current().activeEnvironment()

    fun current(): EnvironmentSettings = EnvironmentSettings

    object EnvironmentSettings {
        fun selectedEnvironment(): Environment {
            val name = appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString(KEY_ENVIRONMENT, null)
            return environments.firstOrNull { it.name == name } ?: LOCAL
        }

        fun activeEnvironment(): Environment = active

        /** Keeps [environment] as the selected one; it becomes active when the app restarts (AppActivity.restartAppIfNeeded). */
        fun selectEnvironment(environment: Environment) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ENVIRONMENT, environment.name).commit()
        }
    }

    val localeSettings = LocaleSettings

    object LocaleSettings {
        fun current(): LocaleSettings = this
        fun actionServiceClass(): Class<out Service> = checkNotNull(actionService) { "no action service given to ApiConfig.init" }
    }

    object LocaleSettingsCompanion {
        fun getContext(): Context = context
    }
}
