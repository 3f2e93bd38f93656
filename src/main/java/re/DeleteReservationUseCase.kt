package re

import network.ApiResultHandler
import reservation.ReservationApi
import usecase.UseCase
import java.io.IOException

/** Deletes one of the user's reservations. */
class DeleteReservationUseCase(private val api: ReservationApi) :
    UseCase<DeleteReservationUseCase.Params, DeleteReservationUseCase.Result>() {

    data class Params(val id: Long)

    sealed class Result {
        data object Success : Result()

        /** The reservation could not be deleted and the backend said nothing more. */
        data object Failure : Result()

        /** The backend refused, with its message. */
        data class Error(val exception: Exception) : Result()
    }

    override suspend fun run(params: Params): Result = try {
        val response = api.deleteReservation(params.id).execute()
        when {
            response.isSuccessful -> Result.Success
            response.errorBody() != null -> Result.Error(Exception(ApiResultHandler.errorMessage(response)))
            else -> Result.Failure
        }
    } catch (e: IOException) {
        Result.Failure
    }
}
