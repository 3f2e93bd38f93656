package request

import com.mitanix.base.domain.entity.ApiError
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
            if (response.isSuccessful) onSuccess(response, call) else onApiError(apiError(response))
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            onFailure()
        }
    })
}

/** The error body's code and user message; the HTTP status stands in for a missing code. */
private fun apiError(response: Response<*>): ApiError {
    val body = try {
        response.errorBody()?.string()?.let { JSONObject(it) }
    } catch (e: Exception) {
        null
    }
    val code = body?.optInt("code", response.code()) ?: response.code()
    return ApiError(code, body?.optString("user_message")?.takeIf { it.isNotEmpty() })
}
