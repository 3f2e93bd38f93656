package fc

import request.apiError
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardStatusType
import network.AccessApi
import usecase.UseCase
import java.io.IOException
import java.net.HttpURLConnection

/** Reports the signed-in user's plastic card (badge [Params.cardId]) lost, so it stops opening doors. */
class MarkCardAsLostUseCase(private val api: AccessApi) :
    UseCase<MarkCardAsLostUseCase.Params, MarkCardAsLostUseCase.Result>() {

    data class Params(val cardId: String)

    sealed class Result {
        data object Success : Result()

        /** The card was already reported lost: nothing changed. */
        data object Idle : Result()

        data class Error(val error: ApiError) : Result()
    }

    override suspend fun run(params: Params): Result = try {
        val uuid = SharryAccess.userUuidCallback() ?: return Result.Error(ApiError(HttpURLConnection.HTTP_UNAUTHORIZED))
        val response = api.markCardAsLost(uuid, params.cardId).execute()
        when {
            response.isSuccessful -> Result.Success
            response.code() == HttpURLConnection.HTTP_CONFLICT -> Result.Idle
            else -> Result.Error(response.apiError())
        }
    } catch (e: IOException) {
        Result.Error(ApiError(user_message = e.message))
    }
}

/** Sets the state of the signed-in user's badge [Request.cardId] (active: the virtual card opens doors; inactive: the plastic one). */
class UpdateCardUseCase(private val api: AccessApi) :
    UseCase<UpdateCardUseCase.Request, UpdateCardUseCase.Result>() {

    data class Request(val cardId: String, val state: CardStatusType)

    sealed class Result {
        data object Success : Result()

        /** The backend refused, with its error body. */
        data class Error(val body: ApiError) : Result()

        /** No answer (offline) or one without a body. */
        data object Generic : Result()
    }

    override suspend fun run(params: Request): Result = try {
        val uuid = SharryAccess.userUuidCallback() ?: return Result.Generic
        val response = api.activateCard(uuid, params.cardId, params.state.name).execute()
        when {
            response.isSuccessful -> Result.Success
            response.errorBody() != null -> Result.Error(response.apiError())
            else -> Result.Generic
        }
    } catch (e: IOException) {
        Result.Generic
    }
}
