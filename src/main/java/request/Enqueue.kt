package request

import com.mitanix.base.domain.entity.ApiError
import extensions.text
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the call in the background: [onSuccess] gets a 2xx response (and the call), [onApiError]
 * the backend's error of any other answer, [onFailure] a call that got no answer.
 */
fun <T> enqueue(
    call: Call<T>,
    onSuccess: (Response<T>, Call<T>) -> Unit,
    onApiError: (ApiError) -> Unit,
    onFailure: () -> Unit,
) {
    call.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) onSuccess(response, call) else onApiError(response.apiError())
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            onFailure()
        }
    })
}

/** The error body's code and user message; the HTTP status stands in for a missing code. */
internal fun Response<*>.apiError(): ApiError {
    val body = try {
        errorBody()?.string()?.let { JSONObject(it) }
    } catch (e: Exception) {
        null
    }
    return ApiError(body?.optInt("code", code()) ?: code(), body?.text("user_message"))
}
