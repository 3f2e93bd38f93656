/*
 * Declares Retrofit calls for the user's bookings, for one booking and for a booking's instances,
 * each returned as an unexecuted Call.
 */
package booking

import com.mitanix.feature_booking.data.json.entity.AssetInstance
import com.mitanix.feature_booking.data.json.entity.Booking
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {
    @GET("bookings")
    fun getBookings(): Call<List<Booking>>

    @GET("bookings/{id}")
    fun getBooking(@Path("id") id: String): Call<Booking>

    /**
     * Retrofit leaves out the cursor query parameter when cursor is null.
     */
    @GET("bookings/{id}/instances")
    fun getAssetBookings(@Path("id") assetId: String, @Query("cursor") cursor: String?): Call<List<AssetInstance>>
}
