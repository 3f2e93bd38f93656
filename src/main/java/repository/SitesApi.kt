package repository

import okhttp3.ResponseBody
import retrofit2.http.GET

interface SitesApi {
    /** The signed-in user's sites: `{"sites": [SiteJson…]}`. */
    @GET("sites")
    suspend fun getSites(): ResponseBody
}
