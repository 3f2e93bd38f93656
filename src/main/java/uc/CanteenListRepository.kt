/*
 * Fetches the canteen list from the backend for ListDataSource, blocking the calling thread until
 * the response arrives.
 */
package uc

import canteen.CanteenDetail
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import org.json.JSONObject
import sc.CanteenApi

/** The building's canteens with their lunch menus. */
class CanteenListRepository(private val api: CanteenApi) : ListDataSource<CanteenDetail>() {

    override fun fetchList(): List<CanteenDetail>? = try {
        val array = JSONObject(runBlocking { api.getCanteens() }.string()).getJSONArray("canteens")
        (0 until array.length()).map { CanteenDetail.fromJson(array.getJSONObject(it)) }
    } catch (e: Exception) {
        // One bad entry fails the whole fetch, since any error yields null.
        null
    }
}
