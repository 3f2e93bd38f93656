/*
 * Two use cases send a privacy-policy decision to the auth API and map the outcome to Success or
 * Failure. One runs before sign-in, keyed by email with the policy's version and timestamp; the
 * other runs for the signed-in user under the privacy_policy agreement. Each run starts from a
 * Failure with an empty message, which ApiResultHandler's callbacks overwrite.
 */
package rf

import com.mitanix.feature_auth.data.api.AuthApi
import network.ApiResultHandler
import usecase.UseCase

/** The privacy-policy decision of a user who signs in with [Params.email] (before there is a session). */
class DecidePrivacyPolicyUseCase(private val authApi: AuthApi) :
    UseCase<DecidePrivacyPolicyUseCase.Params, DecidePrivacyPolicyUseCase.Result>() {
    data class Params(val accepted: Boolean, val email: String, val policyVersion: Long?, val policyTimestamp: String?)

    sealed class Result {
        data object Success : Result()
        /**
         * Failure keeps its message private, so error() is the only way to read it.
         */
        data class Failure(private val message: String) : Result() {
            fun error() = message
        }
    }

    override suspend fun run(params: Params): Result {
        // This stays a Failure with an empty message unless a callback fires, so an outcome that
        // no callback reports still reads as a failure.
        var result: Result = Result.Failure("")
        val body = mapOf("accepted" to params.accepted, "email" to params.email, "policy_version" to params.policyVersion, "policy_timestamp" to params.policyTimestamp)
        ApiResultHandler.handle(authApi.decidePrivacyPolicy(body),
            on400 = { result = Result.Failure(ApiResultHandler.errorMessage(it)) },
            onMessage = { result = Result.Failure(it) },
        ) { result = Result.Success }
        return result
    }
}

/** The signed-in user's decision on the updated privacy policy. */
class DecideUpdatePrivacyPolicyUseCase(private val authApi: AuthApi) :
    UseCase<DecideUpdatePrivacyPolicyUseCase.Params, DecideUpdatePrivacyPolicyUseCase.Result>() {
    data class Params(val accepted: Boolean)

    sealed class Result {
        data object Success : Result()
        data class Failure(private val message: String) : Result() {
            fun error() = message
        }
    }

    override suspend fun run(params: Params): Result {
        var result: Result = Result.Failure("")
        // As in the use case above, a 400 fails with the handler's error message, onMessage fails
        // with its text, and the trailing block succeeds.
        ApiResultHandler.handle(authApi.decideAgreement("privacy_policy", mapOf("accepted" to params.accepted)),
            on400 = { result = Result.Failure(ApiResultHandler.errorMessage(it)) },
            onMessage = { result = Result.Failure(it) },
        ) { result = Result.Success }
        return result
    }
}
