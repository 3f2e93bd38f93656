package api

import com.mitanix.feature_dashboard.data.json.response.GetDashboardResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface DashboardApi {
    /** type: the dashboard's name in lower case (mainboard, amenities, profile ...). */
    @GET("dashboard")
    fun load(@Query("type") type: String): Call<GetDashboardResponseJson>
}
