package sc

import extensions.text
import org.json.JSONObject

/** A canteen as the backend sends it. */
data class CanteenJson(val id: Long, val name: String, val order_url: String?)

/** A page of the building's canteens. */
class CanteenList(val canteens: List<CanteenJson>)

/** The building's canteens from the backend. */
class CanteenRepository(private val canteenApi: CanteenApi) {

    /** The first [limit] canteens, loaded on the calling thread; a failure when the backend gives none. */
    fun getCanteenList(limit: Int): Result<CanteenList> = runCatching {
        val response = canteenApi.getCanteens(limit).execute()
        val body = response.body()
        check(response.isSuccessful && body != null) { "canteens: HTTP ${response.code()}" }
        val array = JSONObject(body.string()).getJSONArray("canteens")
        CanteenList((0 until array.length()).map { array.getJSONObject(it) }.map {
            CanteenJson(it.getLong("id"), it.getString("name"), it.text("order_url"))
        })
    }
}
