package wd

import base.domain.entity.errorMessageOf
import retrofit2.Response
import usecase.UseCase

/** Deletes one of the user's invitations. */
class DeleteInvitationUseCase(private val api: InvitationApi) :
    UseCase<DeleteInvitationUseCase.Params, DeleteInvitationUseCase.Result>() {

    data class Params(val id: Long)

    sealed class Result {
        data object Success : Result()
        data object GenericFailure : Result()
        data class Error(val throwable: Throwable) : Result()
    }

    override suspend fun run(params: Params): Result =
        outcome({ api.deleteInvitation(params.id) }, Result.Success, Result.GenericFailure) { Result.Error(it) }
}

/** Sends an invitation to its guest again. */
class ResendInvitationUseCase(private val api: InvitationApi) :
    UseCase<ResendInvitationUseCase.Params, ResendInvitationUseCase.Result>() {

    data class Params(val id: Long)

    sealed class Result {
        data object Success : Result()
        data object GenericFailure : Result()
        data class Error(val throwable: Throwable) : Result()
    }

    override suspend fun run(params: Params): Result =
        outcome({ api.resendInvitation(params.id) }, Result.Success, Result.GenericFailure) { Result.Error(it) }
}

/**
 * A 2xx answer is [success]; an answer with the backend's error message becomes [error] with that
 * message; other answers and network failures are [failure].
 */
internal suspend fun <R> outcome(call: suspend () -> Response<*>, success: R, failure: R, error: (Throwable) -> R): R =
    try {
        val response = call()
        when {
            response.isSuccessful -> success
            else -> errorMessageOf(response)?.let { error(Exception(it)) } ?: failure
        }
    } catch (e: java.io.IOException) {
        failure
    }
