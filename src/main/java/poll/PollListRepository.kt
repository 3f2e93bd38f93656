/*
 * Fetches the open polls with a suspend GET, blocking the calling thread until the body arrives,
 * and maps each entry's id to a Poll. Any failure, including a parse error, yields null.
 */
package poll

import ke.Poll
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET

interface PollApi {
    /** `{"polls": [{id, question}]}`: the building's open polls. */
    @GET("polls")
    suspend fun getPolls(): ResponseBody
}

/** The building's open polls. */
class PollListRepository(private val api: PollApi) : ListDataSource<Poll>() {

    override fun fetchList(): List<Poll>? = try {
        val array = JSONObject(runBlocking { api.getPolls() }.string()).getJSONArray("polls")
        (0 until array.length()).map { Poll(array.getJSONObject(it).getLong("id")) }
    } catch (e: Exception) {
        null
    }
}
