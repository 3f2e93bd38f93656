/*
 * Sends a user's new enabled flag for one notification kind as a JSON body and turns the answer
 * into a Result.
 */
package mi

import base.domain.entity.errorMessageOf
import ii.NotificationConfigApi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import usecase.UseCase

/** Switches one kind of notification on or off for the user. */
class ChangeNotificationStatusUseCase(private val api: NotificationConfigApi) :
    UseCase<ChangeNotificationStatusUseCase.Params, ChangeNotificationStatusUseCase.Result>() {

    data class Params(val userUuid: String, val notificationUuid: String, val enabled: Boolean)

    abstract class Result {
        data object Loading : Result()
        data object Success : Result()
        data object GenericFailure : Result()
        data class Error(val throwable: Throwable) : Result()
    }

    /**
     * A 2xx answer gives Success; otherwise a message from errorMessageOf becomes Error, and no
     * message or an IOException gives GenericFailure. Other exceptions propagate.
     */
    override suspend fun run(params: Params): Result = try {
        // The body is {"enabled":true} or {"enabled":false}, sent as application/json.
        val body = JSONObject().put("enabled", params.enabled).toString().toRequestBody("application/json".toMediaTypeOrNull())
        val response = api.setEnabled(params.userUuid, params.notificationUuid, body)
        if (response.isSuccessful) Result.Success else errorMessageOf(response)?.let { Result.Error(Exception(it)) } ?: Result.GenericFailure
    } catch (e: java.io.IOException) {
        Result.GenericFailure
    }
}
