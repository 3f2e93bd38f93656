package user

import ab.SignInUserRepository
import usecase.UseCase

/** Loads the signed-in user from the backend (again, when forced). */
class UpdateUserUseCase(private val signInUserRepository: SignInUserRepository) :
    UseCase<UpdateUserUseCase.Params, UpdateUserUseCase.Result>() {
    data class Params(val force: Boolean)

    sealed class Result {
        data object Done : Result()
    }

    override suspend fun run(params: Params): Result {
        if (params.force || signInUserRepository.signedInUser == null) signInUserRepository.loadUser()
        return Result.Done
    }
}
