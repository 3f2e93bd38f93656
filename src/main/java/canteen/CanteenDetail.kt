/*
 * Builds a CanteenDetail from a backend JSON object, turning both menu arrays into LunchMenu lists
 * with their image URLs.
 */
package canteen

import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_canteen.domain.entity.LunchMenu
import extensions.text
import org.json.JSONObject

/** A restaurant or canteen of the building. */
data class CanteenDetail(
    val id: Long,
    val name: String,
    val orderUrl: String? = null,
    val lunchMenus: List<LunchMenu>? = null,
    val weeklyLunchMenus: List<LunchMenu>? = null,
) {
    companion object {
        /** A canteen as the backend sends it. */
        fun fromJson(json: JSONObject): CanteenDetail {
            // A missing array gives null rather than an empty list, and every entry needs a
            // numeric id or getLong throws JSONException.
            fun menus(name: String) = json.optJSONArray(name)?.let { a ->
                (0 until a.length()).map { i ->
                    val m = a.getJSONObject(i)
                    // Images arrive as plain URL strings, and each is wrapped as an Image with
                    // only desktopUrl set.
                    val images = m.optJSONArray("images")
                    LunchMenu(m.getLong("id"), m.text("title"),
                        images?.let { im -> (0 until im.length()).map { Image(desktopUrl = im.getString(it)) } })
                }
            }
            // id and name are required; order_url is read with text and may be absent.
            return CanteenDetail(json.getLong("id"), json.getString("name"), json.text("order_url"), menus("lunch_menus"), menus("weekly_lunch_menus"))
        }
    }
}
