/*
 * Signs the user out: the backend sign-out call runs first, and the auth state, token and user are
 * reset here only when that call counts as done.
 */
package gb

import ab.AppStateRepository
import ab.SignInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.feature_auth.data.api.AuthApi
import network.ApiResultHandler
import network.handle
import usecase.UseCase

/** Ends the session at the backend, then forgets the tokens and the user here. */
class SignOutUseCase(
    private val authApi: AuthApi,
    private val appStateRepository: AppStateRepository,
    private val signInUserRepository: SignInUserRepository,
) : UseCase<Unit?, SignOutUseCase.Result>() {
    sealed class Result {
        data object Success : Result()
        data class Error(val message: String) : Result()
    }

    override suspend fun run(params: Unit?): Result {
        var result: Result = Result.Success
        // The trailing lambda gets a response with a status code; a 401 leaves Success, so the
        // local sign-out still happens.
        authApi.signOut().handle(
            onSuccess = { },
            onFailure = { result = Result.Error(it.message ?: it.javaClass.simpleName) },
        ) {
            // 401: the session had already ended there
            if (it.code() != 401) result = Result.Error(ApiResultHandler.errorMessage(it))
        }
        // A failed call skips the local reset, so the user stays signed in here and the Error is
        // returned.
        if (result == Result.Success) {
            // copy keeps the rest of the app state; only authState goes back to DEFAULT and token
            // to null.
            appStateRepository.save(appStateRepository.currentState().copy(authState = AuthState.DEFAULT, token = null))
            signInUserRepository.loadUser()
        }
        return result
    }
}
