package com.mitanix.swp.ui.viewmodel

import ab.AppStateRepository
import access.card.issuance.SingleLiveEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import config.ApiConfig

/**
 * The developer-mode screen: the API environment to run against (ApiConfig; a new selection becomes
 * active when AppActivity restarts the app) and the device's push (Firebase) id, shown only after the
 * user confirmed the warning.
 */
class DeveloperModeViewModel(private val appStateRepository: AppStateRepository) : ViewModel(), LoadingAwareViewModel {

    override val loading = MutableLiveData(false)

    /** The names of the environments the app can run against. */
    val environments: List<String> = ApiConfig.environments.map { it.name }

    private val selected = MutableLiveData(ApiConfig.current().selectedEnvironment().name)

    /** The name of the selected environment. */
    val selectedEnvironment: LiveData<String> get() = selected

    /** Keeps the environment named [name] as the selected one. */
    fun selectEnvironment(name: String) {
        val environment = ApiConfig.environments.first { it.name == name }
        ApiConfig.current().selectEnvironment(environment)
        selected.value = environment.name
    }

    /** Asks the screen to warn before the push id is shown. */
    val firebaseIdWarningEvent = SingleLiveEvent<Unit>()

    private val shownFirebaseId = MutableLiveData<String?>(null)

    /** The push id, once the warning was confirmed. */
    val firebaseId: LiveData<String?> get() = shownFirebaseId

    fun onFirebaseIdClicked() {
        firebaseIdWarningEvent.value = Unit
    }

    fun onFirebaseIdWarningResult(confirmed: Boolean) {
        shownFirebaseId.value = if (confirmed) appStateRepository.currentState().fcmToken else null
    }
}
