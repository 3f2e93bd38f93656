/*
 * Holds the signed-in user's profile screen state: settings, user, app state and photo upload
 * state, all exposed as observable values from repositories and use cases. A successful photo
 * upload stores the new path locally and asks the user repository to refresh. userImage prefers
 * that local photo over the user's own image. Sign-out navigates to the login page only on
 * success.
 */
package com.mitanix.feature_profile.ui.viewmodel

import ab.AppStateRepository
import ab.SignInUserRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import gb.SignOutUseCase
import ki.EditProfilePhotoUseCase
import ki.EditProfileUseCase
import access.card.issuance.SingleLiveEvent
import oi.ProfileNavigator
import sb.LifecycleAware
import settings.SettingsRepository

class MyProfileViewModel(
    editProfileUseCase: EditProfileUseCase,
    appStateRepository: AppStateRepository,
    settingsRepository: SettingsRepository,
    private val profileNavigator: ProfileNavigator,
    private val signOutUseCase: SignOutUseCase,
    private val editProfilePhotoUseCase: EditProfilePhotoUseCase,
    private val signedInUserRepository: SignInUserRepository
) : ViewModel(),
    LoadingAwareViewModel,
    LifecycleAware {

    private var selectedTab = 0
    override val loading = MutableLiveData(false)
    override val refreshEvent = SingleLiveEvent<Unit>()
    val userLiveData = settingsRepository.observeSettings()
    val userLive = signedInUserRepository.user()
    val photoState = MutableLiveData<Image?>()
    /**
     * This is recomputed only when userLive emits, so a new photo appears once the user is emitted
     * again. Example: after an upload, photoState holds the new path, and every later user
     * emission maps to that path even if the user carries another image.
     */
    val userImage = userLive.map {
        photoState.value ?: it?.image
    }
    val appState = appStateRepository.observeAppState()

    fun setSelectedTab(selectedTab: Int) {
        this.selectedTab = selectedTab
    }

    val photoUpload = editProfilePhotoUseCase.uploadState

    init {
        // Only the profile edit's running flag feeds loading here; photo upload progress is
        // exposed separately through photoUpload.
        observeAll(editProfileUseCase.isRunning)
    }

    fun updatePhoto(photoUri: String) {
        editProfilePhotoUseCase.execute(
            EditProfilePhotoUseCase.Params(photoUri)
        ) {
            if (it is EditProfilePhotoUseCase.Result.Success) {
                // The stored image path is the uri string the caller passed in.
                photoState.postValue(Image(path = photoUri))
                signedInUserRepository.refreshUser()
            }
        }
    }

    fun signOut() {
        signOutUseCase.execute(null) {
            if (it is SignOutUseCase.Result.Success) {
                // Any other result leaves the user on this screen with no message.
                profileNavigator.openLoginPage()
            }
        }
    }

    fun reload() {
        refresh()
    }
}
