/*
 * Loads the building's companies for a ListDataSource by fetching the companies JSON through
 * Retrofit and mapping each element to a Company.
 */
package company

import extensions.text
import com.mitanix.baseapp.domain.entity.Company
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET

interface CompanyApi {
    /** `{"companies": [{id, title, subtitle, address, photo_url}]}`: every company of the building. */
    @GET("companies")
    suspend fun getCompanies(): ResponseBody
}

/** The building's companies. */
class CompanyListRepository(private val api: CompanyApi) : ListDataSource<Company>() {

    override fun fetchList(): List<Company>? = try {
        // runBlocking holds the calling thread until the suspend call returns.
        val array = JSONObject(runBlocking { api.getCompanies() }.string()).getJSONArray("companies")
        (0 until array.length()).map { i ->
            array.getJSONObject(i).run {
                Company(getLong("id"), text("title"), text("subtitle"), text("address"), text("photo_url"))
            }
        }
    } catch (e: Exception) {
        // Any failure, such as a network error, a missing companies array or a missing id, yields
        // null rather than a partial list.
        null
    }

}
