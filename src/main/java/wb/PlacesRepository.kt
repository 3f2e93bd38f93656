package wb

import extensions.text
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.component_about.data.json.entity.PlaceCategoryJson
import com.mitanix.component_about.domain.entity.Place
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.GET

interface PlacesApi {
    /** `{"places": [{id, name, description, category_ids, opening_hours: [text], link, website, email, phone}]}` */
    @GET("places")
    suspend fun getPlaces(): ResponseBody

    /** `{"categories": [{id, name, description, icon}]}` */
    @GET("places/categories")
    suspend fun getCategories(): ResponseBody
}

/**
 * The building's places (amenities, retailers) and their categories, with the category filter:
 * the ids being chosen on the filter screen, and the ids applied to the list (empty: no filter).
 */
class PlacesRepository(private val api: PlacesApi) : ListDataSource<Place>() {

    private val loadedCategories = MutableLiveData<List<PlaceCategoryJson>?>()

    val categories: LiveData<List<PlaceCategoryJson>?> get() = loadedCategories

    val selectedCategoryIds = MutableLiveData<Set<Long>?>(emptySet())

    val appliedCategoryIds = MutableLiveData<Set<Long>>(emptySet())

    /** All places. */
    @JvmName("places")
    fun getList(): LiveData<List<Place>?> = list

    /** The places of the applied categories (all of them while no category is applied). */
    val filteredPlaces: LiveData<List<Place>?> = MediatorLiveData<List<Place>?>().apply {
        fun update() {
            val applied = appliedCategoryIds.value.orEmpty()
            value = list.value?.filter { applied.isEmpty() || it.categoryIds.any(applied::contains) }
        }
        addSource(list) { update() }
        addSource(appliedCategoryIds) { update() }
    }

    override fun fetchList(): List<Place>? = try {
        val categories = JSONObject(runBlocking { api.getCategories() }.string()).getJSONArray("categories")
        loadedCategories.postValue((0 until categories.length()).map {
            val o = categories.getJSONObject(it)
            PlaceCategoryJson(o.getLong("id"), o.getString("name"), o.text("description"), o.text("icon"))
        })
        val places = JSONObject(runBlocking { api.getPlaces() }.string()).getJSONArray("places")
        (0 until places.length()).map { places.getJSONObject(it).toPlace() }
    } catch (e: Exception) {
        null
    }

    private fun JSONObject.toPlace() = Place(
        id = getLong("id"),
        name = text("name"),
        description = text("description"),
        categoryIds = optJSONArray("category_ids").longs(),
        openingHours = optJSONArray("opening_hours")?.let { a -> (0 until a.length()).map { Place.OpeningHour(a.getString(it)) } },
        link = text("link"),
        website = text("website"),
        email = text("email"),
        phone = text("phone"),
    )


    private fun JSONArray?.longs() = if (this == null) emptyList() else (0 until length()).map { getLong(it) }
}
