package reportlocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET

/** Where a problem can be reported: a place in one of the buildings. */
data class ReportLocation(val placeId: Long?, val buildingId: Long, val name: String)

interface ReportLocationApi {
    /** `{"locations": [{place_id, building_id, name}]}` */
    @GET("reports/locations")
    suspend fun getLocations(): ResponseBody
}

/** The places a report can be about, and the one the user picked. */
class ReportLocationRepository(private val api: ReportLocationApi) : ListDataSource<ReportLocation>() {

    /** The location the user picked (null until one is picked). */
    val selected = MutableLiveData<ReportLocation?>(null)

    fun select(location: ReportLocation?) {
        selected.value = location
    }

    @JvmName("locations")
    fun getList(): LiveData<List<ReportLocation>?> = list

    fun loadingState(): LiveData<Boolean> = loading

    override fun fetchList(): List<ReportLocation>? = try {
        val array = JSONObject(runBlocking { api.getLocations() }.string()).getJSONArray("locations")
        (0 until array.length()).map {
            val o = array.getJSONObject(it)
            ReportLocation(if (o.isNull("place_id")) null else o.getLong("place_id"), o.getLong("building_id"), o.getString("name"))
        }
    } catch (e: Exception) {
        null
    }
}
