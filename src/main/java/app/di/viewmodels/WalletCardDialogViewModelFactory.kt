package app.di.viewmodels

import ab.AppStateRepository
import ab.SignInUserRepository
import android.os.Bundle
import cc.AcsUserPhotoRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.WalletCardDialogViewModel
import com.mitanix.library_access.domain.entity.CardProvider
import settings.SettingsRepository

object WalletCardDialogViewModelFactory : (pq.a_2, mq.a_2) -> WalletCardDialogViewModel {
    override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): WalletCardDialogViewModel {
        val bundle: Bundle = params.a(0, Bundle::class)
        // Hard cast: the bundle must carry a CardProvider under "cardProvider". If it is absent or
        // of another type, the cast throws before any dependency is looked up.
        val cardProvider = bundle.getSerializable("cardProvider") as CardProvider
        // cardProvider is the only value taken from params.
        return WalletCardDialogViewModel(
            cardProvider = cardProvider,
            signInUserRepository = scopeOwner.e(SignInUserRepository::class, null, null),
            settingsRepository = scopeOwner.e(SettingsRepository::class, null, null),
            appStateRepository = scopeOwner.e(AppStateRepository::class, null, null),
            acsUserPhotoRepository = scopeOwner.e(AcsUserPhotoRepository::class, null, null),
            accessMessageRepository = scopeOwner.e(AccessMessageRepository::class, null, null)
        )
    }
}
