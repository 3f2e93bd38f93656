/*
 * Fetches the building's metrics over HTTP and parses each entry of the "metrics" array into a
 * Metrics with id, title and value, blocking on the suspend call.
 */
package metrics

import extensions.text
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET

interface MetricsApi {
    /** `{"metrics": [{id, title, value}]}`: the building's measures (air, occupancy, energy). */
    @GET("metrics")
    suspend fun getMetrics(): ResponseBody
}

/** The building's metrics. */
class MetricsRepository(private val api: MetricsApi) : ListDataSource<Metrics>() {

    /**
     * Any exception, whether from the network, a missing array or an entry without an id, yields
     * null instead of a partial list.
     */
    override fun fetchList(): List<Metrics>? = try {
        val array = JSONObject(runBlocking { api.getMetrics() }.string()).getJSONArray("metrics")
        (0 until array.length()).map { i ->
            array.getJSONObject(i).run { Metrics(getLong("id"), title = text("title"), value = text("value")) }
        }
    } catch (e: Exception) {
        null
    }
}
