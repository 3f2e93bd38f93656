package reservation

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

/** The signed-in user's reservations. */
interface ReservationApi {
    /** `{"reservations": [{id, reservation_id, product: {id}}]}` */
    @GET("reservations")
    fun getReservations(): Call<ResponseBody>

    @DELETE("reservations/{id}")
    fun deleteReservation(@Path("id") id: Long): Call<Unit>
}
