/*
 * Builds a ProfileMainboardViewModel and ignores params. Its DashboardRepository is the one
 * registered under a fixed profile qualifier, while the user repository and navigator resolve by
 * class.
 */
package app.di.viewmodels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ab.SignInUserRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.ui.viewmodel.ProfileMainboardViewModel
import org.koin.core.qualifier.named
import og.DashboardNavigator

object ProfileMainboardViewModelFactory : (Scope, ParametersHolder) -> ProfileMainboardViewModel {
    override fun invoke(scopeOwner: Scope, params: ParametersHolder): ProfileMainboardViewModel {
        // The qualifier is the simple class name plus PROFILE, giving DashboardRepositoryPROFILE,
        // the key MainboardViewModelFactory builds for a type named PROFILE.
        return ProfileMainboardViewModel(
            signInUserRepository = scopeOwner.get(SignInUserRepository::class, null, null),
            navigator = scopeOwner.get(DashboardNavigator::class, null, null),
            dashboardRepository = scopeOwner.get(
                DashboardRepository::class,
                named(DashboardRepository::class.java.simpleName + "PROFILE"),
                null
            ),
        )
    }
}
