/*
 * Loads what the about screens show from the backend: AboutRepository gives one AboutInfo item on
 * IoDispatcher, while DocumentsRepository and OnboardingGuidesRepository give lists through
 * ListDataSource. Each fetch blocks its thread on the suspend call with runBlocking, parses the
 * JSON body, and returns null on any failure, distinct from an empty list.
 */
package about

import androidx.lifecycle.LiveData
import com.mitanix.component_about.domain.entity.AboutInfo
import com.mitanix.component_about.domain.entity.DocumentInfo
import com.mitanix.component_about.domain.entity.GuideDetail
import dispatcher.IoDispatcher
import extensions.text
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import loader.AsyncItemLoader
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET
import wb.GuideApi
import wb.guideFrom

interface AboutApi {
    /** `{"about": {title}}`: what the about widgets say of the building. */
    @GET("about")
    suspend fun getAbout(): ResponseBody

    /** `{"documents": [{id, title}]}`: the building's documents. */
    @GET("documents")
    suspend fun getDocuments(): ResponseBody
}

/** What the about-the-building and about-the-app widgets show. */
class AboutRepository(private val api: AboutApi) : AsyncItemLoader<AboutInfo>(IoDispatcher) {

    val aboutInfo: LiveData<AboutInfo?> get() = item()

    override fun load(): AboutInfo? = try {
        // A body without an "about" object throws here and so yields null.
        val about = JSONObject(runBlocking { api.getAbout() }.string()).getJSONObject("about")
        // isNull is checked first because optString would turn a JSON null into text.
        AboutInfo(if (about.isNull("title")) null else about.optString("title"))
    } catch (e: Exception) {
        null
    }
}

/** The building's documents. */
class DocumentsRepository(private val api: AboutApi) : ListDataSource<DocumentInfo>() {

    /**
     * getLong needs an id on every document: one entry without it fails the whole list, returning
     * null.
     */
    override fun fetchList(): List<DocumentInfo>? = try {
        val array = JSONObject(runBlocking { api.getDocuments() }.string()).getJSONArray("documents")
        (0 until array.length()).map { i ->
            array.getJSONObject(i).run { DocumentInfo(getLong("id"), title = text("title")) }
        }
    } catch (e: Exception) {
        null
    }
}

/** The guides a new user is shown first: those the backend marks as onboarding guides. */
class OnboardingGuidesRepository(private val api: GuideApi) : ListDataSource<GuideDetail>() {

    /**
     * Guides without an "onboarding" flag, or with it false, are dropped; e.g. three guides with
     * one flagged give a list of one.
     */
    override fun fetchList(): List<GuideDetail>? = try {
        val array = JSONObject(runBlocking { api.getGuides() }.string()).getJSONArray("guides")
        (0 until array.length()).map { array.getJSONObject(it) }
            .filter { it.optBoolean("onboarding", false) }
            .map(::guideFrom)
    } catch (e: Exception) {
        null
    }
}
