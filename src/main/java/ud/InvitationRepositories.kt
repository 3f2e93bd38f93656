/*
 * Loads the user's invitations for a list data source and keeps the one invitation currently being
 * worked on. The list fetch blocks on the API call and maps each JSON entry to an Invitation.
 */
package ud

import extensions.text
import invitation.Invitation
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import org.joda.time.DateTime
import org.json.JSONObject
import wd.InvitationApi

/** The signed-in user's invitations as the backend lists them. */
class InvitationListRepository(private val api: InvitationApi) : ListDataSource<Invitation>() {

    override fun fetchList(): List<Invitation>? = try {
        val array = JSONObject(runBlocking { api.getInvitations() }.string()).getJSONArray("invitations")
        (0 until array.length()).map { array.getJSONObject(it).toInvitation() }
    } catch (e: Exception) {
        null
    }

    private fun JSONObject.toInvitation() = Invitation(
        id = getLong("id"),
        email = text("email"),
        name = text("name"),
        validity = Invitation.Validity(date("valid_from"), date("valid_to")),
    )

    /**
     * A null, missing or blank field gives null. Other text goes to DateTime.parse, and a parse
     * failure makes the whole fetch return null.
     */
    private fun JSONObject.date(name: String): DateTime? =
        if (isNull(name)) null else optString(name).ifBlank { null }?.let(DateTime::parse)
}

/** The invitation being looked at or worked on (at most one at a time). */
class InvitationRepository {
    /**
     * Volatile, so a value set on one thread is seen at once by readers on others.
     */
    @Volatile
    var current: Invitation? = null
        private set

    fun setCurrent(invitation: Invitation) {
        current = invitation
    }

    fun clear() {
        current = null
    }
}
