/*
 * Fetches one event list from the backend, asking for only the company's events when the type is
 * MY_COMPANY. Each entry is parsed with EventRepository.eventFrom, and any failure in the call or
 * in parsing makes fetchList return null.
 */
package wg

import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Query

interface EventListApi {
    /** `{"events": [...]}`; `company=true` keeps the user's company's events. */
    @GET("events")
    suspend fun getEvents(@Query("company") myCompany: Boolean): ResponseBody
}

/** The events of one list (all, or the user's company's). */
class EventListRepository(private val api: EventListApi, private val type: EventListType) : ListDataSource<Event>() {

    override fun fetchList(): List<Event>? = try {
        // runBlocking waits for the suspend call inside the blocking fetchList.
        val array = JSONObject(runBlocking { api.getEvents(type == EventListType.MY_COMPANY) }.string()).getJSONArray("events")
        (0 until array.length()).map { EventRepository.eventFrom(array.getJSONObject(it)) }
    } catch (e: Exception) {
        null
    }
}
