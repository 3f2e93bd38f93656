package service

import ab.AppStateRepository
import ab.SignInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.library_access.domain.entity.CardProvider

/** The signed-in user's card provider, for the widgets. */
class CardService(private val signInUserRepository: SignInUserRepository) {
    fun getCurrentProvider(): CardProvider? = signInUserRepository.cardProvider
}

/** The app's state (signed in or not), for the widgets. */
class SettingsService(private val appStateRepository: AppStateRepository) {
    fun getAppState(): AppState = appStateRepository.currentState()
}
