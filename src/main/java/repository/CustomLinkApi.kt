package repository

import okhttp3.ResponseBody
import retrofit2.http.GET

interface CustomLinkApi {
    /** The building's custom links: `{"custom_links": [{"key", "title", "url"}…]}` (a null key: every content). */
    @GET("custom_links")
    suspend fun getCustomLinks(): ResponseBody
}
