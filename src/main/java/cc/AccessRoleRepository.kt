package cc

import com.mitanix.library_access.SharryAccess
import la.ListDataSource
import org.json.JSONArray

/** The signed-in user's access roles (the doors each role opens), from the access API. */
class AccessRoleRepository : ListDataSource<AccessRoleRepository.AccessRole>() {

    /** A role and the destination it grants; cards whose destination no role names are new cards. */
    data class AccessRole(val id: String?, val destination: Destination?) {
        data class Destination(val id: String?, val name: String?)
    }

    override fun fetchList(): List<AccessRole>? {
        val uuid = SharryAccess.userUuidCallback() ?: return null
        val body = runCatching { SharryAccess.accessApiInstance.getAccessRoles(uuid).execute().body()?.string() }
            .getOrNull() ?: return null
        val json = JSONArray(body)
        return (0 until json.length()).map { i ->
            val role = json.getJSONObject(i)
            val destination = role.optJSONObject("destination")
            AccessRole(
                id = role.optString("id").takeIf { role.has("id") && !role.isNull("id") },
                destination = destination?.let {
                    AccessRole.Destination(
                        id = it.optString("id").takeIf { _ -> it.has("id") && !it.isNull("id") },
                        name = it.optString("name").takeIf { _ -> it.has("name") && !it.isNull("name") },
                    )
                },
            )
        }
    }
}
