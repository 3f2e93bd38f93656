package pe

import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import reservation.Reservation
import reservation.ReservationProduct
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

interface MyReservationApi {
    /** `{"reservations": [{id, reservation_id, product_id}]}` */
    @GET("reservations")
    suspend fun getReservations(): ResponseBody

    @DELETE("reservations/{id}")
    suspend fun deleteReservation(@Path("id") id: Long): Response<Unit>
}

/** The signed-in user's reservations. */
class MyReservationListRepository(private val api: MyReservationApi) : ListDataSource<Reservation>() {

    override fun fetchList(): List<Reservation>? = try {
        val array = JSONObject(runBlocking { api.getReservations() }.string()).getJSONArray("reservations")
        (0 until array.length()).map {
            val o = array.getJSONObject(it)
            Reservation(o.getLong("id"), o.getLong("reservation_id"), if (o.isNull("product_id")) null else ReservationProduct(o.getLong("product_id")))
        }
    } catch (e: Exception) {
        null
    }
}
