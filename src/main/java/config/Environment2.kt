package config

/** The backend environment the SDK's HTTP client picks its routes for; the host app sets it before init. */
object Environment2 {
    private var environment: String = ""

    @JvmStatic
    fun getEnvironment(): String = environment

    @JvmStatic
    fun setEnvironment(name: String) {
        environment = name
    }
}
