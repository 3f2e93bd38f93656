package user

import ab.SignInUserRepository
import com.mitanix.feature_auth.data.api.AgreementLoader
import com.mitanix.feature_auth.data.api.AuthApi
import com.squareup.moshi.Moshi
import repository.SitesRepository
import usecase.UseCase

/**
 * Loads the signed-in user from the backend (again, when forced). The forced load follows a
 * sign-in, whose own screens then ask for the agreements; an unforced one (a signed-in user's
 * check) also reports an agreement not accepted (terms first), no site, or a changed site list.
 */
class UpdateUserUseCase(
    private val signInUserRepository: SignInUserRepository,
    private val authApi: AuthApi,
    private val moshi: Moshi,
    private val sitesRepository: SitesRepository,
) : UseCase<UpdateUserUseCase.Params, UpdateUserUseCase.Result>() {
    data class Params(val force: Boolean)

    sealed class Result {
        data object Done : Result()
        data object TermsNotAccepted : Result()
        data object PrivacyNotAccepted : Result()
        data object NoSiteAssigned : Result()
        data object SitesChanged : Result()
    }

    override suspend fun run(params: Params): Result {
        if (params.force || signInUserRepository.signedInUser == null) signInUserRepository.loadUser()
        if (params.force || signInUserRepository.signedInUser == null) return Result.Done
        // An agreement or site list that could not be loaded counts as unchanged.
        if (AgreementLoader(authApi, moshi, "terms").load()?.is_valid == false) return Result.TermsNotAccepted
        if (AgreementLoader(authApi, moshi, "privacy_policy").load()?.is_valid == false) return Result.PrivacyNotAccepted
        val known = sitesRepository.list.value.orEmpty().map { it.id }
        val sites = sitesRepository.loadSites() ?: return Result.Done
        return when {
            sites.isEmpty() -> Result.NoSiteAssigned
            sites.map { it.id } != known -> Result.SitesChanged
            else -> Result.Done
        }
    }
}
