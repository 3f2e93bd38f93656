package base.domain.entity

import extensions.text
import org.json.JSONObject
import retrofit2.Response

/** The backend's message for the user in an error answer (`{"code", "user_message"}`), if any. */
fun errorMessageOf(response: Response<*>): String? = runCatching {
    JSONObject(response.errorBody()?.string().orEmpty()).text("user_message")
}.getOrNull()
