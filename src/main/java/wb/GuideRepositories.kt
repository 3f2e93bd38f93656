/*
 * Loads the building's guides, a single guide and the gallery images from the backend, and turns
 * the JSON answers into domain objects. The list repositories fill a ListDataSource through
 * fetchList, and the single guide loads through AsyncItemLoader on the IO dispatcher. Each blocks
 * on the suspend API call with runBlocking and returns null on any exception, so a missing key or
 * failed call yields null rather than a partial list. The list and the detail share guideFrom.
 */
package wb

import extensions.text
import ab.CustomLinkFilterRepository
import androidx.lifecycle.LiveData
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_about.domain.entity.GuideDetail
import dispatcher.IoDispatcher
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import loader.AsyncItemLoader
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Path

interface GuideApi {
    /** `{"guides": [{id, title, description, link: {title, url}}]}` */
    @GET("guides")
    suspend fun getGuides(): ResponseBody

    /** `{"guide": {...}}` */
    @GET("guides/{id}")
    suspend fun getGuide(@Path("id") id: Long): ResponseBody

    /** `{"gallery": [{url}]}` */
    @GET("gallery")
    suspend fun getGallery(): ResponseBody
}

internal fun guideFrom(o: JSONObject): GuideDetail {
    // A link is built only when text gives a url, and its title falls back to that url: {url: "u"}
    // becomes a link titled "u".
    val link = o.optJSONObject("link")?.let { l ->
        l.text("url")?.let { CustomLinkFilterRepository.CustomLink(null, l.text("title") ?: it, it) }
    }
    return GuideDetail(o.getLong("id"), o.text("title"), o.text("description"), link)
}

/** The building's guides. */
class GuideListRepository(private val api: GuideApi) : ListDataSource<GuideDetail>() {
    override fun fetchList(): List<GuideDetail>? = try {
        val array = JSONObject(runBlocking { api.getGuides() }.string()).getJSONArray("guides")
        (0 until array.length()).map { guideFrom(array.getJSONObject(it)) }
    } catch (e: Exception) {
        null
    }
}

/** One guide. */
class GuideRepository(private val api: GuideApi, private val guideId: Long) : AsyncItemLoader<GuideDetail>(IoDispatcher) {
    fun detail(): LiveData<GuideDetail?> = item()

    /** True while the guide (with its links) loads. */
    fun guideLinks(): LiveData<Boolean> = loading

    override fun load(): GuideDetail? = try {
        guideFrom(JSONObject(runBlocking { api.getGuide(guideId) }.string()).getJSONObject("guide"))
    } catch (e: Exception) {
        null
    }
}

/** The building's photo gallery. */
class GalleryListRepository(private val api: GuideApi) : ListDataSource<Image>() {
    override fun fetchList(): List<Image>? = try {
        // Each gallery entry becomes an Image with only desktopUrl set.
        val array = JSONObject(runBlocking { api.getGallery() }.string()).getJSONArray("gallery")
        (0 until array.length()).map { Image(desktopUrl = array.getJSONObject(it).getString("url")) }
    } catch (e: Exception) {
        null
    }
}
