package com.mitanix.component_access.ui.viewmodel

import ab.AppStateRepository
import ab.SignInUserRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import messaging.MessageBus
import cc.AccessRoleRepository
import cc.AcsUserPhotoRepository
import cc.PlasticCardListRepository
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessRepository
import fc.MarkCardAsLostUseCase
import access.card.issuance.SingleLiveEvent
import sb.LifecycleAware
import app.res.CardIconIds
import app.res.StringRes

class PlasticCardDialogViewModel(
    signInUserRepository: SignInUserRepository,
    override val appStateRepository: AppStateRepository,
    override val accessMessageRepository: AccessMessageRepository,
    private val acsUserPhotoRepository: AcsUserPhotoRepository,
    private val plasticCardListRepository: PlasticCardListRepository,
    private val markCardAsLostUseCase: MarkCardAsLostUseCase,
    private val accessRepository: AccessRepository,
    private val accessRoleRepository: AccessRoleRepository
) : ViewModel(), LoadingAwareViewModel,
    LifecycleAware,
    AccessViewModelContract {
    override val loading = MutableLiveData(false)
    val viewEvents = SingleLiveEvent<Any>()
    val signedInUser = signInUserRepository.user()
    /**
     * Resolved on first read, and the hasNewCard initializer reads it during construction. first()
     * throws on an empty list; null when the list has no value yet.
     */
    val badge by lazy { plasticCardListRepository.list.value?.firstOrNull() }
    /**
     * Taken once at construction. Roles without a destination are dropped. With no role list yet
     * this is null, contains gives null, and hasNewCard stays false.
     */
    val destinations = accessRoleRepository.list.value?.mapNotNull { it.destination?.id }
    // True when a card points to a destination the user's access roles don't cover
    val hasNewCard = badge?.cards?.any { destinations?.contains(it.destinationId) == false } ?: false
    val photoLoading = MutableLiveData(false)

    /** Whether the card's menu (support, report lost) is open. */
    val messages = MutableLiveData(false)

    /** Opens the card's menu. */
    fun startObserving() {
        messages.value = true
    }

    /** Closes the card's menu. */
    fun onDestroy() {
        messages.value = false
    }
    fun loadUserPhoto(userPhotoCallback: (Pair<Image?, Int?>) -> Unit) {
        // Prefers the repository photo and falls back to the signed-in user's photo. The callback
        // runs exactly once, and the image may still be null.
        acsUserPhotoRepository.getUserPhoto().value?.also {
            userPhotoCallback(it to CardIconIds.USER_PHOTO)
        } ?: run {
            userPhotoCallback(signedInUser.value?.image to CardIconIds.USER_PHOTO)
        }
    }

    fun markCardAsLost(successCallback: () -> Unit) {
        // Without a card id nothing runs and successCallback is never called.
        badge?.id?.let { cardId ->
            markCardAsLostUseCase.execute(MarkCardAsLostUseCase.Params(cardId)) {
                when (it) {
                    is MarkCardAsLostUseCase.Result.Success -> {
                        MessageBus.showMessage(StringRes.markCardAsLostMessage)
                        accessRepository.clearCache()
                        successCallback.invoke()
                    }
                    is MarkCardAsLostUseCase.Result.Error -> it.error.user_message?.let { message ->
                        MessageBus.showText(message)
                    }
                    // Idle: the card was already reported lost; the cache is cleared and the dialog
                    // closes as on Success. An Error without user_message shows nothing.
                    MarkCardAsLostUseCase.Result.Idle -> {
                        accessRepository.clearCache()
                        successCallback.invoke()
                    }
                }
            }
        }
    }

    init {
        // Feeds the use case's loading state into this view model's loading handling.
        observeAll(markCardAsLostUseCase.isRunning)
    }

}
