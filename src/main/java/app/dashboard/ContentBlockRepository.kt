package app.dashboard

import extensions.text
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.repository.apiType
import dashboard.widget.ContentBlock
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Query

interface ContentBlockApi {
    /** `{"content_blocks": [{id, key, title}]}`: the blocks of one dashboard. */
    @GET("content-blocks")
    suspend fun getContentBlocks(@Query("dashboard") dashboard: String): ResponseBody
}

/** The content blocks the backend puts on one dashboard; blocks with the same key form one widget. */
class ContentBlockRepository(private val api: ContentBlockApi, private val type: DashboardType) : ListDataSource<ContentBlock>() {

    override fun fetchList(): List<ContentBlock>? = try {
        val array = JSONObject(runBlocking { api.getContentBlocks(type.apiType) }.string()).getJSONArray("content_blocks")
        (0 until array.length()).map { i ->
            array.getJSONObject(i).run { ContentBlock(getLong("id"), text("key"), text("title")) }
        }
    } catch (e: Exception) {
        null
    }

}
