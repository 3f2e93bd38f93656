/*
 * Backs the settings card dialog with a loading flag, one-shot view events and the message
 * repository's location state. Its work is tied to the owner's lifecycle. onResume starts watching
 * app state and refreshes the indicator states on each emission. onPause removes that owner's
 * observers, so each resume adds one fresh observer.
 */
package com.mitanix.component_access.ui.viewmodel

import ab.AppStateRepository
import ab.SignInUserRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import access.card.issuance.SingleLiveEvent
import sb.LifecycleAware
import settings.SettingsRepository

class SettingsCardDialogViewModel(
    signInUserRepository: SignInUserRepository,
    settingsRepository: SettingsRepository,
    override val appStateRepository: AppStateRepository,
    override val accessMessageRepository: AccessMessageRepository
) : ViewModel(),
    LoadingAwareViewModel,
    LifecycleAware,
    AccessViewModelContract {
    override val loading = MutableLiveData(false)
    val viewEvents = SingleLiveEvent<Any>()
    private val settings = settingsRepository.observeSettings()
    private val signedInUser = signInUserRepository.user()
    val messageCount = accessMessageRepository.locationState

    override fun onPause(owner: LifecycleOwner) {
        // Both supertypes inherit onPause, so Kotlin requires each super call to be named
        // explicitly.
        super<LoadingAwareViewModel>.onPause(owner)
        super<LifecycleAware>.onPause(owner)
        // Removes every observer this owner holds on the app-state LiveData. This relies on
        // observeAppState returning the same LiveData that onResume observed.
        appStateRepository.observeAppState().removeObservers(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<LoadingAwareViewModel>.onResume(owner)
        super<LifecycleAware>.onResume(owner)
        // LiveData also sends the latest value once the owner is active, so a refresh can run
        // right after resume as well as on later changes.
        appStateRepository.observeAppState().observe(owner) {
            accessMessageRepository.refreshIndicatorStates()
        }
    }
}
