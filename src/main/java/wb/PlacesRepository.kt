package wb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.component_about.data.json.entity.PlaceCategoryJson
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET

interface PlacesApi {
    /** `{"categories": [{id, name, description, icon}]}` */
    @GET("places/categories")
    suspend fun getCategories(): ResponseBody
}

/**
 * The categories of the building's places (amenities) and the category filter: the ids being
 * chosen on the filter screen, and the ids applied to the list (empty: no filter).
 */
class PlacesRepository(private val api: PlacesApi) : ListDataSource<PlaceCategoryJson>() {

    val categories: LiveData<List<PlaceCategoryJson>?> get() = list

    val selectedCategoryIds = MutableLiveData<Set<Long>?>(emptySet())

    val appliedCategoryIds = MutableLiveData<Set<Long>>(emptySet())

    override fun fetchList(): List<PlaceCategoryJson>? = try {
        val array = JSONObject(runBlocking { api.getCategories() }.string()).getJSONArray("categories")
        (0 until array.length()).map {
            val o = array.getJSONObject(it)
            PlaceCategoryJson(o.getLong("id"), o.getString("name"), o.optString("description").ifBlank { null }, o.optString("icon").ifBlank { null })
        }
    } catch (e: Exception) {
        null
    }
}
