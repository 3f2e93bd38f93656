package sc

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CanteenApi {
    /** The building's canteens: `{"canteens": [{"id": …, "name": …, "order_url": …}]}`. */
    @GET("canteens")
    fun getCanteens(@Query("limit") limit: Int): Call<ResponseBody>
}
