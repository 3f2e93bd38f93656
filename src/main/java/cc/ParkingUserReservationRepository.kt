/*
 * Loads the signed-in user's parking reservations. It reads the parking API's raw response text,
 * parses it with the app's Moshi as a list of reservation JSON objects, and maps each one to a
 * domain reservation.
 */
package cc

import app.util.getByType
import com.mitanix.component_access.data.json.entity.ParkingReservationJson
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.library_access.SharryAccess
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import la.ListDataSource
import org.koin.core.context.GlobalContext

/** The signed-in user's parking reservations, from the parking API. */
class ParkingUserReservationRepository : ListDataSource<ParkingReservation>() {

    override fun fetchList(): List<ParkingReservation>? {
        val uuid = SharryAccess.userUuidCallback() ?: return null
        // Any exception from the call or the body read gives null, just as a missing user, API or
        // body does.
        val body = runCatching { getByType(ParkingApi::class)?.getParkingReservations(uuid)?.execute()?.body()?.string() }
            .getOrNull() ?: return null
        val type = Types.newParameterizedType(List::class.java, ParkingReservationJson::class.java)
        val reservations = GlobalContext.get().get<Moshi>().adapter<List<ParkingReservationJson>>(type).fromJson(body)
        return reservations?.map { ParkingReservation(it.reservation_id.toLong(), it.uuid, it.license_plate, startTime = it.start) }
    }
}
