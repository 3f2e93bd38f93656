package uc

import canteen.CanteenDetail
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET

interface CanteenApi {
    /** `{"canteens": [{id, name, lunch_menus: [{id, title, images: [url]}], weekly_lunch_menus: [...]}]}` */
    @GET("canteens")
    suspend fun getCanteens(): ResponseBody
}

/** The building's canteens with their lunch menus. */
class CanteenListRepository(private val api: CanteenApi) : ListDataSource<CanteenDetail>() {

    override fun fetchList(): List<CanteenDetail>? = try {
        val array = JSONObject(runBlocking { api.getCanteens() }.string()).getJSONArray("canteens")
        (0 until array.length()).map { CanteenDetail.fromJson(array.getJSONObject(it)) }
    } catch (e: Exception) {
        null
    }
}
