package api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NeighboursApi {
    /** The building's locations (with their sub-locations) that have neighbours. */
    @GET("neighbours")
    fun getNeighbours(): Call<GetNeighboursResponseJson>

    @GET("companies/{id}")
    fun getCompany(@Path("id") companyId: Long): Call<GetCompanyResponseJson>

    /** One page (from 1) of the companies at a location and its sub-locations. */
    @GET("companies")
    fun getCompanies(@Query("location_id") locationId: Long?, @Query("page") page: Int): Call<GetCompanyListResponseJson>
}
