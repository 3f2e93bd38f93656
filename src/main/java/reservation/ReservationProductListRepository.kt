/*
 * Loads reservable products for a list data source. fetchList waits on the suspend API call, reads
 * only each product's id and title, and returns null on any exception.
 */
package reservation

import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET

interface ReservationProductApi {
    /** `{"products": [{id, title}]}`: what can be reserved in the building. */
    @GET("reservation-products")
    suspend fun getProducts(): ResponseBody
}

/** What the user can reserve (rooms, bikes, ...). */
class ReservationProductListRepository(private val api: ReservationProductApi) : ListDataSource<ReservationProduct>() {

    override fun fetchList(): List<ReservationProduct>? = try {
        // runBlocking lets this non-suspending override call the suspend endpoint, holding the
        // calling thread until the body arrives.
        val array = JSONObject(runBlocking { api.getProducts() }.string()).getJSONArray("products")
        (0 until array.length()).map {
            val item = array.getJSONObject(it)
            ReservationProduct(item.getLong("id"), title = if (item.isNull("title")) null else item.getString("title"))
        }
    } catch (e: Exception) {
        null
    }
}
