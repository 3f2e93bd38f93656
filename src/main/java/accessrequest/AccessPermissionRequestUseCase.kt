package accessrequest

import androidx.lifecycle.LiveData
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.library_access.SharryAccess
import network.AccessApi
import org.json.JSONException
import org.json.JSONObject
import usecase.UseCase
import java.io.IOException

/** Asks the building's admins to grant the signed-in user access (a user with no card asks for one). */
class AccessPermissionRequestUseCase(private val api: AccessApi) :
    UseCase<AccessPermissionRequestUseCase.Params, AccessPermissionRequestUseCase.PermissionResult>() {

    /** [userId]: the user asking; the request goes to the access API of the signed-in user's uuid. */
    data class Params(val userId: Long)

    sealed class PermissionResult {
        data object PermissionResultSuccess : PermissionResult()

        /** No answer, or one without a body to read. */
        data object PermissionResultError : PermissionResult()

        /** The backend refused and said why. */
        data class PermissionResultMessage(val response: ApiError) : PermissionResult()
    }

    fun getPermissionState(): LiveData<Boolean> = isRunning

    override suspend fun run(params: Params): PermissionResult = try {
        val uuid = SharryAccess.userUuidCallback() ?: return PermissionResult.PermissionResultError
        val response = api.requestAccess(uuid).execute()
        val error = response.errorBody()?.string()
        when {
            response.isSuccessful -> PermissionResult.PermissionResultSuccess
            error.isNullOrBlank() -> PermissionResult.PermissionResultError
            else -> JSONObject(error).let {
                PermissionResult.PermissionResultMessage(
                    ApiError(it.optInt("code").takeIf { _ -> !it.isNull("code") }, it.optString("user_message").takeIf { _ -> !it.isNull("user_message") })
                )
            }
        }
    } catch (e: IOException) {
        PermissionResult.PermissionResultError
    } catch (e: JSONException) {
        PermissionResult.PermissionResultError
    }
}
