package re

import base.domain.entity.errorMessageOf
import pe.MyReservationApi
import usecase.UseCase

/** Cancels one of the user's reservations. */
class DeleteReservationUseCase(private val api: MyReservationApi) :
    UseCase<DeleteReservationUseCase.Params, DeleteReservationUseCase.Result>() {

    data class Params(val id: Long)

    sealed class Result {
        data object Success : Result()
        data object GenericFailure : Result()
        data class Error(val throwable: Throwable) : Result()
    }

    override suspend fun run(params: Params): Result = try {
        val response = api.deleteReservation(params.id)
        if (response.isSuccessful) Result.Success else errorMessageOf(response)?.let { Result.Error(Exception(it)) } ?: Result.GenericFailure
    } catch (e: java.io.IOException) {
        Result.GenericFailure
    }
}
