package gb

import ab.AppStateRepository
import ab.SignInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import retrofit2.Response
import retrofit2.http.DELETE
import usecase.UseCase

/** Ends the session on the backend. */
interface SignOutApi {
    @DELETE("oauth/token")
    suspend fun signOut(): Response<Unit>
}

/**
 * Signs the user out: the backend forgets the access token, and the app forgets the session and
 * the user (even when the backend cannot be reached, the token is dropped here).
 */
class SignOutUseCase(
    private val api: SignOutApi,
    private val appStateRepository: AppStateRepository,
    private val signInUserRepository: SignInUserRepository,
) : UseCase<Unit?, SignOutUseCase.Result>() {

    abstract class Result {
        data object Success : Result()
    }

    override suspend fun run(params: Unit?): Result {
        runCatching { api.signOut() }
        val state = appStateRepository.currentState()
        appStateRepository.save(state.copy(authState = AuthState.DEFAULT, token = null))
        signInUserRepository.loadUser()
        return Result.Success
    }
}
