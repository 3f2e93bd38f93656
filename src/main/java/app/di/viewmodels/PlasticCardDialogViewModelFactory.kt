/*
 * Builds a PlasticCardDialogViewModel while ignoring params, so callers need pass no bundle. All
 * eight dependencies resolve from the Koin scope by class alone, with null qualifier and null
 * parameters, so each must be defined without a qualifier where this scope can see it.
 */
package app.di.viewmodels

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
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
 * A stateless object, so one instance serves every creation, and each invoke builds a new view
 * model.
 */
object PlasticCardDialogViewModelFactory : (Scope, ParametersHolder) -> PlasticCardDialogViewModel {
    override fun invoke(scopeOwner: Scope, params: ParametersHolder): PlasticCardDialogViewModel {
        // Arguments are passed by name, so their order here need not match the constructor's.
        return PlasticCardDialogViewModel(
            signInUserRepository = scopeOwner.get(SignInUserRepository::class, null, null),
            appStateRepository = scopeOwner.get(AppStateRepository::class, null, null),
            accessMessageRepository = scopeOwner.get(AccessMessageRepository::class, null, null),
            acsUserPhotoRepository = scopeOwner.get(AcsUserPhotoRepository::class, null, null),
            plasticCardListRepository = scopeOwner.get(PlasticCardListRepository::class, null, null),
            markCardAsLostUseCase = scopeOwner.get(MarkCardAsLostUseCase::class, null, null),
            accessRepository = scopeOwner.get(AccessRepository::class, null, null),
            accessRoleRepository = scopeOwner.get(AccessRoleRepository::class, null, null)
        )
    }
}
