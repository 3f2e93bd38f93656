package config

/** The name of the environment this process runs against (see [ApiConfig]). */
object Environment2 {
    @JvmStatic
    fun getEnvironment(): String = ApiConfig.current().activeEnvironment().name
}
