package cc

import com.mitanix.component_access.domain.entity.AvailableCards
import com.mitanix.library_access.SharryAccess
import org.json.JSONObject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import coroutines.launchAsync

/** How many cards the signed-in user's company may still hand out, from the access API. */
class AvailableCardsRepository {

    private val availableCards = MutableLiveData<AvailableCards?>(null)

    /** The last counts fetched (null before the first [refresh] or when it failed). */
    fun getAvailableCards(): LiveData<AvailableCards?> = availableCards

    /** Fetches the counts again in the background. */
    fun refresh() {
        launchAsync { availableCards.postValue(fetchAvailableCards()) }
    }

    /** Null when no user is signed in or the request fails. */
    fun fetchAvailableCards(): AvailableCards? {
        val uuid = SharryAccess.userUuidCallback() ?: return null
        val body = runCatching { SharryAccess.accessApiInstance.getAvailableCards(uuid).execute().body()?.string() }
            .getOrNull() ?: return null
        val json = JSONObject(body)
        fun int(name: String) = if (json.has(name) && !json.isNull(name)) json.getInt(name) else null
        return AvailableCards(
            assignedPhysical = int("assigned_physical"),
            assignedVirtual = int("assigned_virtual"),
            availablePhysical = int("available_physical"),
            availableVirtual = int("available_virtual") ?: -1,
            companyName = json.optString("company_name").takeIf { json.has("company_name") && !json.isNull("company_name") },
        )
    }
}
