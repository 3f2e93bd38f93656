/*
 * Loads one forum list for a ListDataSource: fetchList calls ForumApi while blocking the loading
 * thread, reads the "forum" array and maps each object to a Forum.
 */
package forum

import com.mitanix.component_forum.domain.entity.Forum
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Query

interface ForumApi {
    /** `{"forum": [{id, type: POST|NEWS|MARKET|SPECIAL_OFFER, ...}]}`; no type: every kind. */
    @GET("forum")
    suspend fun getForum(@Query("type") type: String?): ResponseBody
}

/** The posts of one forum list (all kinds together, or news, market, special offers, posts). */
class ForumListRepository(private val api: ForumApi, private val listType: ForumListType) : ListDataSource<Forum>() {

    override fun fetchList(): List<Forum>? = try {
        // FORUM_ALL sends no type, which the API reads as every kind; any other list type sends
        // its enum name.
        val type = if (listType == ForumListType.FORUM_ALL) null else listType.name
        val array = JSONObject(runBlocking { api.getForum(type) }.string()).getJSONArray("forum")
        (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            // The id serves as both the Forum's id and its entity's id; a type outside
            // ForumItemType makes valueOf throw.
            Forum(o.getLong("id"), Forum.Entity(o.getLong("id"), ForumItemType.valueOf(o.getString("type"))))
        }
    } catch (e: Exception) {
        // Any failure (network, JSON or unknown type) yields null, the failed load of
        // ListDataSource.
        null
    }
}
