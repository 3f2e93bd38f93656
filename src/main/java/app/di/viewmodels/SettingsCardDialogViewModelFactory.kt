/*
 * Builds a SettingsCardDialogViewModel from four scope dependencies resolved by class alone.
 * Params are never read, so no bundle is needed.
 */
package app.di.viewmodels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ab.AppStateRepository
import ab.SignInUserRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.SettingsCardDialogViewModel
import settings.SettingsRepository

object SettingsCardDialogViewModelFactory : (Scope, ParametersHolder) -> SettingsCardDialogViewModel {
    override fun invoke(scopeOwner: Scope, params: ParametersHolder): SettingsCardDialogViewModel {
        // Unlike the wallet dialog factory, no card provider is read here. Each of the four
        // lookups uses no qualifier, so an unqualified definition per class must exist.
        return SettingsCardDialogViewModel(
            signInUserRepository = scopeOwner.get(SignInUserRepository::class, null, null),
            settingsRepository = scopeOwner.get(SettingsRepository::class, null, null),
            appStateRepository = scopeOwner.get(AppStateRepository::class, null, null),
            accessMessageRepository = scopeOwner.get(AccessMessageRepository::class, null, null)
        )
    }
}
