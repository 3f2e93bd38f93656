package usecase

import ab.AppStateRepository
import auth.BaseAuthApi
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import company.CompanyLookupResult
import config.ApiConfig
import network.ApiResultHandler
import network.handle
import org.json.JSONObject

/** Stores a new session: the tokens and the signed-in state. */
internal fun AppStateRepository.signedIn(access: String?, refresh: String?, expires: String?) =
    save(currentState().copy(authState = AuthState.SIGNED_IN, token = Token(access, refresh, expires)))

/**
 * E-mail sign-in. Without a code the backend is asked to send one to the e-mail (NeedsVerification:
 * the code is to be entered); with the code (OTP) the session is opened.
 */
class SignInUseCase(
    private val authApi: AuthApi,
    private val baseAuthApi: BaseAuthApi,
    private val appStateRepository: AppStateRepository,
) : UseCase<SignInUseCase.Params, SignInUseCase.Result>() {

    data class Params(val email: String, val code: String? = null)

    sealed class Result {
        data object Success : Result()
        data object CompanyCheckRequired : Result()
        data object NeedsVerification : Result()
        /** The e-mail and code do not match. */
        data object ErrorOne : Result()
        /** No account has this e-mail. */
        data object ErrorTwo : Result()
        /** The code is too short. */
        data object ErrorThree : Result()
        /** The code holds characters other than digits. */
        data object ErrorFour : Result()
        data class Error(val message: String) : Result()
    }

    override suspend fun run(params: Params): Result {
        val code = params.code
        var result: Result = Result.Error("")
        if (code == null) {
            authApi.requestCode(mapOf("email" to params.email)).handle(
                onSuccess = { result = Result.NeedsVerification },
                onFailure = { result = Result.Error(it.message ?: it.javaClass.simpleName) },
            ) {
                result = when (it.code()) {
                    404 -> Result.ErrorTwo
                    409 -> Result.CompanyCheckRequired
                    else -> Result.Error(ApiResultHandler.errorMessage(it))
                }
            }
            return result
        }
        if (code.length < MIN_CODE_LENGTH) return Result.ErrorThree
        if (!code.all(Char::isDigit)) return Result.ErrorFour
        val request = ResponseChallengeCodeRequestJson(params.email, code, ApiConfig.getDefault().clientId)
        ApiResultHandler.handle(baseAuthApi.token(request),
            on400 = { result = Result.ErrorOne },
            onMessage = { result = Result.Error(it) },
        ) {
            appStateRepository.signedIn(it.access_token, it.refresh_token, it.expires)
            result = Result.Success
        }
        return result
    }

    companion object {
        const val MIN_CODE_LENGTH = 4
    }
}

/** Looks up the companies (and SSO sign-in) of an e-mail address. */
class CheckCompanyUseCase(private val authApi: AuthApi) : UseCase<CheckCompanyUseCase.Params, CheckCompanyUseCase.Result>() {
    data class Params(val email: String)

    sealed class Result {
        data class Success(val companyLookup: CompanyLookupResult) : Result()
        data class Error(val message: String) : Result()
    }

    override suspend fun run(params: Params): Result {
        var result: Result = Result.Error("")
        ApiResultHandler.handle(authApi.lookupCompany(params.email),
            on400 = { result = Result.Error(ApiResultHandler.errorMessage(it)) },
            onMessage = { result = Result.Error(it) },
        ) { result = Result.Success(CompanyLookupResult.fromJson(JSONObject(it.string()))) }
        return result
    }
}

/** Opens the session from the uuid that the SSO provider's sign-in handed back. */
class SignInSsoUseCase(
    private val authApi: AuthApi,
    private val appStateRepository: AppStateRepository,
) : UseCase<SignInSsoUseCase.Params, SignInSsoUseCase.Result>() {
    data class Params(val ssoUuid: String)

    sealed class Result {
        data object Success : Result()
        data class Error(val message: String) : Result()
    }

    override suspend fun run(params: Params): Result {
        var result: Result = Result.Error("")
        val body = mapOf("grant_type" to "sso_uuid", "sso_uuid" to params.ssoUuid, "client_id" to ApiConfig.getDefault().clientId)
        ApiResultHandler.handle(authApi.ssoToken(body),
            on400 = { result = Result.Error(ApiResultHandler.errorMessage(it)) },
            onMessage = { result = Result.Error(it) },
        ) {
            val token = JSONObject(it.string())
            appStateRepository.signedIn(token.getString("access_token"), token.optString("refresh_token"), token.optString("expires"))
            result = Result.Success
        }
        return result
    }
}

/** Uses the app without an account: the session (if any) is dropped and the state is anonymous. */
class ContinueAnonymouslyUseCase(
    private val appStateRepository: AppStateRepository,
) : UseCase<Unit?, ContinueAnonymouslyUseCase.Result>() {
    sealed class Result {
        data object Success : Result()
    }

    override suspend fun run(params: Unit?): Result {
        appStateRepository.save(appStateRepository.currentState().copy(authState = AuthState.ANONYMOUS, token = null))
        return Result.Success
    }
}

/**
 * The privacy-policy decision made while signing in (before there is a session), for the e-mail's
 * company and location. The backend answers with the sign-in link for them (an SSO link, or none).
 */
class DecidePrivacyPolicyUseCase(private val authApi: AuthApi) :
    UseCase<DecidePrivacyPolicyUseCase.Params, DecidePrivacyPolicyUseCase.Result>() {
    data class Params(val accepted: Boolean, val email: String, val companyId: Long, val locationId: Long)

    data class LinkInfo(val ssoLink: String?)

    sealed class Result {
        data class Accepted(val linkInfo: LinkInfo) : Result()
        data class Error(val message: String) : Result()
    }

    override suspend fun run(params: Params): Result {
        var result: Result = Result.Error("")
        val body = mapOf("accepted" to params.accepted, "email" to params.email, "company_id" to params.companyId, "location_id" to params.locationId)
        ApiResultHandler.handle(authApi.decidePrivacyPolicy(body),
            on400 = { result = Result.Error(ApiResultHandler.errorMessage(it)) },
            onMessage = { result = Result.Error(it) },
        ) {
            val link = JSONObject(it.string()).optJSONObject("link_info")
            result = Result.Accepted(LinkInfo(link?.takeUnless { l -> l.isNull("sso_link") }?.getString("sso_link")))
        }
        return result
    }
}
