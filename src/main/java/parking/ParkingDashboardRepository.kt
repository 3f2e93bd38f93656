package parking

import androidx.lifecycle.LiveData
import com.mitanix.component_access.domain.entity.ParkingCounts
import dispatcher.IoDispatcher
import kotlinx.coroutines.runBlocking
import loader.AsyncItemLoader
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET

interface ParkingCountsApi {
    /** `{"counts": {total, available}}`: the places of the building's car park. */
    @GET("parking/counts")
    suspend fun getCounts(): ResponseBody
}

/** Free and total places of the car park, for the parking-counts widget. */
class ParkingDashboardRepository(private val api: ParkingCountsApi) : AsyncItemLoader<ParkingCounts>(IoDispatcher) {

    val parkingCounts: LiveData<ParkingCounts?> get() = item()

    override fun load(): ParkingCounts? = try {
        val counts = JSONObject(runBlocking { api.getCounts() }.string()).getJSONObject("counts")
        ParkingCounts(total = counts.getInt("total"), available = counts.getInt("available"))
    } catch (e: Exception) {
        null
    }
}
