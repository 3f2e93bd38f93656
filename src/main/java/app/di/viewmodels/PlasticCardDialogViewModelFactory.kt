package app.di.viewmodels

import ab.AppStateRepository
import ab.SignInUserRepository
import cc.AcsUserPhotoRepository
import cc.AccessRoleRepository
import cc.PlasticCardListRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.ui.viewmodel.PlasticCardDialogViewModel
import fc.MarkCardAsLostUseCase

/**
 * Takes nothing from params. All eight dependencies are looked up by class alone, with null for
 * both other arguments, so this view model's inputs never vary with params.
 */
object PlasticCardDialogViewModelFactory : (pq.a_2, mq.a_2) -> PlasticCardDialogViewModel {
    override fun invoke(scopeOwner: pq.a_2, params: mq.a_2): PlasticCardDialogViewModel {
        return PlasticCardDialogViewModel(
            signInUserRepository = scopeOwner.e(SignInUserRepository::class, null, null),
            appStateRepository = scopeOwner.e(AppStateRepository::class, null, null),
            accessMessageRepository = scopeOwner.e(AccessMessageRepository::class, null, null),
            acsUserPhotoRepository = scopeOwner.e(AcsUserPhotoRepository::class, null, null),
            plasticCardListRepository = scopeOwner.e(PlasticCardListRepository::class, null, null),
            markCardAsLostUseCase = scopeOwner.e(MarkCardAsLostUseCase::class, null, null),
            accessRepository = scopeOwner.e(AccessRepository::class, null, null),
            accessRoleRepository = scopeOwner.e(AccessRoleRepository::class, null, null)
        )
    }
}
