package restaurant

import canteen.CanteenDetail
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import org.json.JSONObject
import uc.CanteenApi

/**
 * The building's restaurants for the dashboard: all of them, or ([lunchMenusOnly]) only those
 * that have a lunch menu, for the lunch-menu widget.
 */
class RestaurantListRepository(private val api: CanteenApi, private val lunchMenusOnly: Boolean) : ListDataSource<CanteenDetail>() {

    override fun fetchList(): List<CanteenDetail>? = try {
        val array = JSONObject(runBlocking { api.getCanteens() }.string()).getJSONArray("canteens")
        (0 until array.length()).map { CanteenDetail.fromJson(array.getJSONObject(it)) }
            .filter { !lunchMenusOnly || !it.lunchMenus.isNullOrEmpty() || !it.weeklyLunchMenus.isNullOrEmpty() }
    } catch (e: Exception) {
        null
    }
}
