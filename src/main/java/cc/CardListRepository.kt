package cc

import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import la.ListDataSource

/** The signed-in user's badges (access cards of every kind), from the access API. */
class CardListRepository : ListDataSource<BadgeDataJson>() {

    override fun fetchList(): List<BadgeDataJson>? {
        val uuid = SharryAccess.userUuidCallback() ?: return null
        return SharryAccess.accessApiInstance.getBadges(uuid).execute().body()
    }
}
