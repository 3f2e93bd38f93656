/*
 * Declares the Retrofit calls for licence plates and parking reservations. Licence-plate calls
 * carry no user id, while reservation calls take the user's uuid in the path. Every answer except
 * the plate list comes back as a raw ResponseBody for the caller to parse.
 */
package cc

import com.mitanix.component_access.domain.entity.LicensePlateItem
import retrofit2.Call
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/** The parking API: the signed-in user's licence plates. */
interface ParkingApi {
    @GET("parking/license-plates")
    fun getLicensePlates(): Call<List<LicensePlateItem>>

    /**
     * The Retrofit converter serialises the map as the JSON body; JvmSuppressWildcards keeps the
     * Java signature Map<String, Object>, which Retrofit can handle.
     */
    @POST("parking/license-plates")
    fun addLicensePlate(@Body body: Map<String, @JvmSuppressWildcards Any?>): Call<ResponseBody>

    /**
     * The plate id goes into the path, and the map carries the fields to send.
     */
    @PATCH("parking/license-plates/{id}")
    fun editLicensePlate(@Path("id") id: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): Call<ResponseBody>

    @DELETE("parking/license-plates/{id}")
    fun deleteLicensePlate(@Path("id") id: String): Call<ResponseBody>

    /** The user's parking reservations (ParkingReservationJson). */
    @GET("parking/users/{uuid}/reservations")
    fun getParkingReservations(@Path("uuid") userUuid: String): Call<ResponseBody>

    /**
     * Both the user uuid and the reservation uuid are needed to address the reservation.
     */
    @DELETE("parking/users/{uuid}/reservations/{reservationUuid}")
    fun deleteParkingReservation(@Path("uuid") userUuid: String, @Path("reservationUuid") reservationUuid: String): Call<ResponseBody>

    /** Releases the reserved spot for a time: body "from" and "to" (ISO date-times). */
    @POST("parking/users/{uuid}/reservations/{reservationUuid}/release")
    fun releaseParkingReservation(
        @Path("uuid") userUuid: String,
        @Path("reservationUuid") reservationUuid: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>
}
