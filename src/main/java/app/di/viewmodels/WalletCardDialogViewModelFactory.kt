/*
 * Builds a WalletCardDialogViewModel for the CardProvider stored in the Bundle given as the first
 * Koin parameter. The provider goes in as accessCardProvider. The other five dependencies come
 * from the scope by class alone: the settings dialog's four plus AcsUserPhotoRepository.
 */
package app.di.viewmodels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ab.AppStateRepository
import ab.SignInUserRepository
import android.os.Bundle
import cc.AcsUserPhotoRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.WalletCardDialogViewModel
import com.mitanix.library_access.domain.entity.CardProvider
import settings.SettingsRepository

object WalletCardDialogViewModelFactory : (Scope, ParametersHolder) -> WalletCardDialogViewModel {
    override fun invoke(scopeOwner: Scope, params: ParametersHolder): WalletCardDialogViewModel {
        // The bundle has a non-null type, so one is required.
        val bundle: Bundle = params.elementAt(0, Bundle::class)
        // Unchecked cast, so a missing cardProvider key or a value of another type throws here,
        // before any lookup.
        val cardProvider = bundle.getSerializable("cardProvider") as CardProvider
        return WalletCardDialogViewModel(
            accessCardProvider = cardProvider,
            signInUserRepository = scopeOwner.get(SignInUserRepository::class, null, null),
            settingsRepository = scopeOwner.get(SettingsRepository::class, null, null),
            appStateRepository = scopeOwner.get(AppStateRepository::class, null, null),
            acsUserPhotoRepository = scopeOwner.get(AcsUserPhotoRepository::class, null, null),
            accessMessageRepository = scopeOwner.get(AccessMessageRepository::class, null, null)
        )
    }
}
