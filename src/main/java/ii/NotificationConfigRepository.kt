/*
 * Reads the user's notification settings for a ListDataSource: fetchList asks the supplied
 * function for the user's uuid, fetches the list while blocking the loading thread and maps each
 * entry to a NotificationPermission.
 */
package ii

import extensions.text
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import li.NotificationPermission
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface NotificationConfigApi {
    /** `{"notifications": [{uuid, name, enabled}]}` */
    @GET("users/{user}/notifications")
    suspend fun getNotifications(@Path("user") userUuid: String): ResponseBody

    /** `{"enabled": true|false}` */
    @PATCH("users/{user}/notifications/{notification}")
    suspend fun setEnabled(@Path("user") userUuid: String, @Path("notification") notificationUuid: String, @Body body: RequestBody): Response<ResponseBody>
}

/** The user's notification kinds and whether each is on. */
class NotificationConfigRepository(private val api: NotificationConfigApi, private val userUuid: () -> String?) :
    ListDataSource<NotificationPermission>() {

    override fun fetchList(): List<NotificationPermission>? = try {
        // userUuid is called on every fetch; when it gives null the throw is caught below and the
        // load yields null.
        val uuid = userUuid() ?: throw IllegalStateException("signed out")
        val array = JSONObject(runBlocking { api.getNotifications(uuid) }.string()).getJSONArray("notifications")
        (0 until array.length()).map {
            val o = array.getJSONObject(it)
            // optBoolean gives false when "enabled" is missing, so such a kind shows as off.
            NotificationPermission(o.text("uuid"), o.text("name"), o.optBoolean("enabled"))
        }
    } catch (e: Exception) {
        // Any failure, network or JSON, yields null, the failed load of ListDataSource.
        null
    }
}
