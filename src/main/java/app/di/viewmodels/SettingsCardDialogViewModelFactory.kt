package app.di.viewmodels

import ab.AppStateRepository
import ab.SignInUserRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.SettingsCardDialogViewModel
import settings.SettingsRepository

/**
 * Ignores params. All four dependencies are looked up by class alone, with null for both other
 * arguments.
 */
object SettingsCardDialogViewModelFactory : (pq.a_2, mq.a_2) -> SettingsCardDialogViewModel {
    override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): SettingsCardDialogViewModel {
        return SettingsCardDialogViewModel(
            signInUserRepository = scopeOwner.e(SignInUserRepository::class, null, null),
            settingsRepository = scopeOwner.e(SettingsRepository::class, null, null),
            appStateRepository = scopeOwner.e(AppStateRepository::class, null, null),
            accessMessageRepository = scopeOwner.e(AccessMessageRepository::class, null, null)
        )
    }
}
