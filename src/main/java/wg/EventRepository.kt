/*
 * Loads one event by id on the IO dispatcher and exposes it, with its loading flag, through
 * AsyncItemLoader's item() and loading. load blocks on the API call, reads the "event" object and
 * returns null on any exception. The event list also uses eventFrom to parse each entry.
 */
package wg

import extensions.text
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventSourceType
import dispatcher.IoDispatcher
import kotlinx.coroutines.runBlocking
import loader.AsyncItemLoader
import okhttp3.ResponseBody
import org.joda.time.DateTime
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Path

/** The building's events. */
interface EventApi {
    /** `{"event": {id, key, title, description, image_url, link, source, tags, start, end, location}}` */
    @GET("events/{id}")
    suspend fun getEvent(@Path("id") id: Long): ResponseBody
}

/** One event, loaded from the backend. */
class EventRepository(private val api: EventApi, private val eventId: Long) : AsyncItemLoader<Event>(IoDispatcher) {

    val event get() = item()

    val loadingState get() = loading

    override fun load(): Event? = try {
        eventFrom(JSONObject(runBlocking { api.getEvent(eventId) }.string()).getJSONObject("event"))
    } catch (e: Exception) {
        null
    }

    companion object {
        fun eventFrom(json: JSONObject): Event {
            fun text(name: String) = json.text(name)
            val tags = json.optJSONArray("tags")
            // The source is matched to EventSourceType names ignoring case, so an unknown source
            // gives null. A JSON null link gives null. A malformed start or end makes
            // DateTime.parse throw, so the whole load returns null.
            return Event(
                id = json.getLong("id"),
                eventKey = text("key"),
                title = text("title"),
                description = text("description"),
                imageUrl = text("image_url"),
                link = if (json.isNull("link")) null else json.optString("link", null),
                sourceType = text("source")?.let { s -> EventSourceType.entries.firstOrNull { it.name.equals(s, true) } },
                tags = tags?.let { t -> (0 until t.length()).map { t.getString(it) } },
                startTime = text("start")?.let(DateTime::parse),
                endTime = text("end")?.let(DateTime::parse),
                location = text("location"),
            )
        }
    }
}
