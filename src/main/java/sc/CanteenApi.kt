package sc

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The building's canteens: `{"canteens": [{id, name, order_url, lunch_menus: [{id, title, images: [url]}],
 * weekly_lunch_menus: [...]}]}`. The quick-actions widget reads the first few on its own thread, the
 * canteen list all of them from a coroutine.
 */
interface CanteenApi {
    /** The first [limit] canteens. */
    @GET("canteens")
    fun getCanteens(@Query("limit") limit: Int): Call<ResponseBody>

    /** All the canteens. */
    @GET("canteens")
    suspend fun getCanteens(): ResponseBody
}
