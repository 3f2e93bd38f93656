package settings

import okhttp3.ResponseBody
import retrofit2.http.GET

interface SettingsApi {
    /** The building's settings: `{"settings": {"general": …, "app": …, "modules": …}}`. */
    @GET("settings")
    suspend fun getSettings(): ResponseBody
}
