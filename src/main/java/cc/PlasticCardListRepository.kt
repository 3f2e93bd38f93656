package cc

import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardType
import la.ListDataSource

/** The signed-in user's plastic badges, from the access API. */
class PlasticCardListRepository : ListDataSource<BadgeDataJson>() {

    public override fun fetchList(): List<BadgeDataJson>? {
        val uuid = SharryAccess.userUuidCallback() ?: return null
        return SharryAccess.accessApiInstance.getBadges(uuid).execute().body()?.filter { it.type == CardType.plastic }
    }

    /** Shows [list] as the current plastic badges (a null list keeps the last one). */
    fun updateList(list: List<BadgeDataJson>?) {
        if (list != null) publish(list)
    }
}
