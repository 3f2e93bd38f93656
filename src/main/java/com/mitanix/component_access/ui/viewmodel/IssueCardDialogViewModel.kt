/*
 * Backs an access-card dialog. It exposes flags read live from AccessMessageRepository, starts the
 * card provider's resume action and opens the dashboard. While the screen is resumed, each
 * app-state emission calls refreshIndicatorStates. onResume adds that observer and onPause removes
 * it; without the removal, every resume would stack another observer and refresh several times per
 * emission.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.library_access.SharryAccess
import access.card.issuance.AccessCardAction
import com.mitanix.library_access.domain.entity.CardProvider
import sb.LifecycleAware
import access.card.issuance.SingleLiveEvent
import navigation.AccessNavigator
import ab.AppStateRepository
import ab.SignInUserRepository
import settings.SettingsRepository

class IssueCardDialogViewModel(
    accessCardProvider: CardProvider,
    signInUserRepository: SignInUserRepository,
    settingsRepository: SettingsRepository,
    appStateRepository: AppStateRepository,
    override val accessMessageRepository: AccessMessageRepository,
    private val dashboardNavigator: AccessNavigator,
) : ViewModel(), LoadingAwareViewModel, LifecycleAware, AccessViewModelContract {
    override val appStateRepository: AppStateRepository = appStateRepository
    override val loading = MutableLiveData(false)
    val messageEvent = SingleLiveEvent<Unit>()
    private val settingsLiveData = settingsRepository.observeSettings()
    private val signInUserLiveData = signInUserRepository.user()

    val userMessage = SharryAccess.userMessage

    /**
     * Each of these three flags is a getter, so every read asks the repository again.
     * isAccessCardEnabled returns usesBle(), isCardInserted returns needsLocationPermission(), and
     * isPlateRegistered returns needsBluetoothPermission().
     */
    val isAccessCardEnabled: Boolean
        get() = accessMessageRepository.usesBle()

    val isCardInserted: Boolean
        get() = accessMessageRepository.needsLocationPermission()

    val isPlateRegistered: Boolean
        get() = accessMessageRepository.needsBluetoothPermission()

    val accessCardProvider: CardProvider = accessCardProvider

    /** Starts the door-opening (lock) service of the card's provider, before location is asked for. */
    fun startLockService() {
        // Sends ResumeAccessAction for the provider given at construction; nothing here waits for
        // or checks the outcome.
        SharryAccess.performAccessAction(accessCardProvider, AccessCardAction.ResumeAccessAction)
    }

    fun openDashboard() {
        dashboardNavigator.openDashboard()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<LifecycleAware>.onResume(owner)
        observeLifecycle(owner)

        appStateRepository.observeAppState().observe(owner) {
            accessMessageRepository.refreshIndicatorStates()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super<LifecycleAware>.onPause(owner)
        appStateRepository.observeAppState().removeObservers(owner)
    }
}
