/*
 * Exposes the signed-in user, the card list and the access roles as LiveData straight from their
 * repositories, plus a user photo picked once at construction. It hands the card list repository's
 * loading flag to observeAll from LoadingAwareViewModel.
 */
package com.mitanix.component_access.ui.viewmodel

import ab.SignInUserRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.res.CardIconIds
import cc.AccessRoleRepository
import cc.AcsUserPhotoRepository
import cc.PlasticCardListRepository
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel

class PlasticCardViewModel(
    signInUserRepository: SignInUserRepository,
    plasticCardListRepository: PlasticCardListRepository,
    acsUserPhotoRepository: AcsUserPhotoRepository,
    accessRoleRepository: AccessRoleRepository
) : ViewModel(),
    LoadingAwareViewModel {
    override val loading = MutableLiveData(false)
    val signedInUser = signInUserRepository.user()
    val plasticCardList = plasticCardListRepository.list
    val accessRoles = accessRoleRepository.list
    /**
     * The photo repository's current value wins, otherwise the signed-in user's image, which may
     * be null. Either one is paired with USER_PHOTO. Later changes to either source don't update
     * this.
     */
    val userPhoto = MutableLiveData(
        acsUserPhotoRepository.getUserPhoto().value?.to(CardIconIds.USER_PHOTO)
            ?: signedInUser.value?.image.to(CardIconIds.USER_PHOTO)
    )

    init {
        observeAll(plasticCardListRepository.loading)
    }
}
