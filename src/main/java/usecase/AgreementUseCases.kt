/*
 * Sends two account requests to the backend and maps each outcome to a sealed result. Each run
 * starts from a fallback result, which the callbacks passed to the response handler overwrite, and
 * returns it once the call is handled. The terms decision posts the accepted flag for "terms".
 * Sign-up first splits the full name into first and last name and checks it locally. It then asks
 * for verification, and on success stores MANUAL_VERIFICATION_WAITING in the app state before
 * reporting Success.
 */
package usecase

import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.api.SignUpApi
import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.mitanix.feature_auth.data.json.request.CreateUserVerificationRequestJson
import ab.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import network.ApiResultHandler
import network.handle
import java.io.IOException

/** The signed-in user's decision on the updated terms and conditions. */
class DecideUpdateTermsAndConditionsUseCase(private val authApi: AuthApi) :
    UseCase<DecideUpdateTermsAndConditionsUseCase.Params, DecideUpdateTermsAndConditionsUseCase.Result>() {
    data class Params(val accepted: Boolean)

    sealed class Result {
        data object Success : Result()
        data class Error(val message: String) : Result()
    }

    override suspend fun run(params: Params): Result {
        // Stays an Error with an empty message when none of the callbacks sets a result.
        var result: Result = Result.Error("")
        ApiResultHandler.handle(authApi.decideAgreement("terms", mapOf("accepted" to params.accepted)),
            on400 = { result = Result.Error(ApiResultHandler.errorMessage(it)) },
            onMessage = { result = Result.Error(it) },
        ) { result = Result.Success }
        return result
    }
}

/**
 * Sign-up: asks for the signed-in user's verification with their full name (first and last) and a message;
 * once asked, the user waits for the building's staff (MANUAL_VERIFICATION_WAITING, the dashboard's pending-user widget).
 */
class SignUpUseCase internal constructor(private val signUpApi: SignUpApi, private val appStateRepository: AppStateRepository) :
    UseCase<SignUpUseCase.Params, SignUpUseCase.Result>() {
    data class Params(val fullName: String, val message: String)

    sealed class Result {
        data object Success : Result()
        data object NetworkError : Result()
        data object ValidationError : Result()
        data class Failure(val message: String) : Result()
    }

    override suspend fun run(params: Params): Result {
        // Example: "  Jan van Dijk " is trimmed, so name is "Jan van" and surname is "Dijk". A
        // single word such as "Jan" has no space, so name is "" and the check below fails.
        val name = params.fullName.trim().substringBeforeLast(' ', "").trim()
        val surname = params.fullName.trim().substringAfterLast(' ')
        // Rejected here, so no request is sent for a name without both parts.
        if (name.isEmpty() || surname.isEmpty()) return Result.ValidationError
        var result: Result = Result.NetworkError
        // A blank message is sent as null. An IOException gives NetworkError, an answer with code
        // 400 gives ValidationError, and any other error answer gives Failure with the backend's
        // message.
        signUpApi.createVerification(CreateUserVerificationRequestJson(VerificationJson(name, surname, params.message.ifBlank { null }))).handle(
            onSuccess = {
                appStateRepository.save(appStateRepository.currentState().copy(authState = AuthState.MANUAL_VERIFICATION_WAITING))
                result = Result.Success
            },
            onFailure = { result = if (it is IOException) Result.NetworkError else Result.Failure(it.message.orEmpty()) },
        ) { result = if (it.code() == 400) Result.ValidationError else Result.Failure(ApiResultHandler.errorMessage(it)) }
        return result
    }
}
