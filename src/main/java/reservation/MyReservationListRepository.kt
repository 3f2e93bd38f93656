/*
 * Turns the reservations endpoint's JSON into Reservation objects for a list data source.
 * fetchList hands the call to ApiResultHandler and keeps whatever the success block parsed.
 */
package reservation

import extensions.text
import la.ListDataSource
import network.ApiResultHandler
import org.json.JSONObject

/** The signed-in user's active reservations as the backend lists them. */
class MyReservationListRepository(private val api: ReservationApi) : ListDataSource<Reservation>() {

    override fun fetchList(): List<Reservation>? {
        // This stays null unless the success block runs, so null is what fetchList returns on
        // failure.
        var reservations: List<Reservation>? = null
        ApiResultHandler.handle(api.getReservations()) { body ->
            val array = JSONObject(body.string()).getJSONArray("reservations")
            reservations = (0 until array.length()).map { i ->
                array.getJSONObject(i).run {
                    Reservation(getLong("id"), getLong("reservation_id"), optJSONObject("product")?.let { ReservationProduct(it.getLong("id"), it.text("title")) })
                }
            }
        }
        return reservations
    }
}
