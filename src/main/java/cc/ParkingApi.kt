package cc

import com.mitanix.component_access.domain.entity.LicensePlateItem
import retrofit2.Call
import retrofit2.http.GET

/** The parking API: the signed-in user's licence plates. */
interface ParkingApi {
    @GET("parking/license-plates")
    fun getLicensePlates(): Call<List<LicensePlateItem>>
}
