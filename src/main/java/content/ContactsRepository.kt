/*
 * Loads the building's contact people from the contacts endpoint and parses the JSON body into
 * ContactInfo items for the list data source.
 */
package content

import extensions.text
import com.mitanix.component_about.domain.entity.ContactInfo
import kotlinx.coroutines.runBlocking
import la.ListDataSource
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.GET

interface ContactsApi {
    /** `{"contacts": [{id, name, role, phone, email}]}`: the building's contact people. */
    @GET("contacts")
    suspend fun getContacts(): ResponseBody
}

/** The building's contact people. */
class ContactsRepository(private val api: ContactsApi) : ListDataSource<ContactInfo>() {

    /**
     * Blocks the calling thread until the response arrives. Any failure, including a network error
     * or an entry without an id, gives null for the whole list, never a partial list.
     */
    override fun fetchList(): List<ContactInfo>? = try {
        val array = JSONObject(runBlocking { api.getContacts() }.string()).getJSONArray("contacts")
        (0 until array.length()).map { i ->
            array.getJSONObject(i).run { ContactInfo(getLong("id"), name = text("name"), role = text("role"), phone = text("phone"), email = text("email")) }
        }
    } catch (e: Exception) {
        null
    }

}
