package network

import extensions.text
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.io.IOException

/**
 * Runs an API call on the calling thread and hands its result on before returning, so callers can
 * read what the callback stored straight after the call.
 */
object ApiResultHandler {

    /**
     * [onSuccess] gets the body of a 2xx answer; [on400] gets a 400 answer; [onMessage] gets the
     * server's message (or the HTTP or I/O failure's) for every other outcome.
     */
    fun <T> handle(
        call: Call<T>,
        on400: (Response<T>) -> Unit = {},
        onMessage: (String) -> Unit = {},
        onSuccess: (T) -> Unit,
    ) {
        val response = try {
            call.execute()
        } catch (e: IOException) {
            onMessage(e.message ?: e.javaClass.simpleName)
            return
        } catch (e: RuntimeException) {
            // a body the adapters can't read
            onMessage(e.message ?: e.javaClass.simpleName)
            return
        }
        val body = response.body()
        when {
            response.isSuccessful && body != null -> onSuccess(body)
            response.code() == 400 -> on400(response)
            else -> onMessage(errorMessage(response))
        }
    }

    fun errorMessage(response: Response<*>): String {
        val text = response.errorBody()?.string()
        val message = try {
            text?.let { JSONObject(it).text("user_message") }
        } catch (e: Exception) {
            null
        }
        return if (message.isNullOrEmpty()) "${response.code()} ${response.message()}" else message
    }
}

/** Runs the call (see [ApiResultHandler.handle]) and passes the body of a 2xx answer to [onOk]. */
fun <T> Call<T>.call(onOk: (T) -> Unit) = ApiResultHandler.handle(this, onSuccess = onOk)

/**
 * Runs the call on the calling thread: [onSuccess] gets a 2xx response, [onError] any other
 * response and [onFailure] a call that got no (readable) response.
 */
fun <T> Call<T>.handle(
    onSuccess: (Response<T>) -> Unit,
    onFailure: (Throwable) -> Unit,
    onError: (Response<T>) -> Unit,
) {
    val response = try {
        execute()
    } catch (e: Exception) {
        onFailure(e)
        return
    }
    if (response.isSuccessful) onSuccess(response) else onError(response)
}
