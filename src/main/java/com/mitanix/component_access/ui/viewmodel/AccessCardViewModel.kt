/*
 * Turns the card provider's raw card state into the state the access-card screen shows, and passes
 * LiveData from several repositories through to that screen. The mapping checks conditions in a
 * fixed order: the device blacklist, then user permissions, then revocation in progress, then
 * NFC/BLE support, then the state of each card in a Placeholder. The first condition that matches
 * decides the result. Card actions go to SharryAccess.performAccessAction, and the refresh and
 * permission calls go to repositories and a use case. A forever-observer on the revoking LiveData
 * is added in init and must be removed in onCleared.
 */
package com.mitanix.component_access.ui.viewmodel

import ab.SignInUserRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import messaging.MessageBus

import cc.AccessRoleRepository
import cc.AcsUserPhotoRepository
import cc.AvailableCardsRepository
import cc.BlackListedDeviceRepository
import cc.CardListRepository

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.CardType
import com.mitanix.library_access.manager.ApiManager

import app.res.CardIconIds
import app.res.StringRes

import access.card.issuance.AccessCardAction
import access.card.issuance.CardIssuanceState
import access.RevokeState as CardProcessState

import accessrequest.AccessPermissionRequestUseCase

import coroutines.launchCoroutine

import settings.SettingsRepository

class AccessCardViewModel(
    settingsRepository: SettingsRepository,
    blackListedDeviceRepository: BlackListedDeviceRepository,
    private val signInUserRepository: SignInUserRepository,
    private val acsUserPhotoRepository: AcsUserPhotoRepository,
    private val availableCardsRepository: AvailableCardsRepository,
    private val cardListRepository: CardListRepository,
    private val accessMessageRepository: AccessMessageRepository,
    private val accessPermissionRequestUseCase: AccessPermissionRequestUseCase,
    private val accessRoleRepository: AccessRoleRepository,
) : ViewModel(), LoadingAwareViewModel {

    override val loading = MutableLiveData<Boolean>(false)

    /**
     * Read once, on first access, and fixed after that; the !! throws if the repository has no
     * card provider at that moment.
     */
    val cardProvider: CardProvider by lazy {
        signInUserRepository.cardProvider!!
    }

    /**
     * Being lazy, the mapping is built only on first access, after the fields further down such as
     * blackListedDevices have been initialized.
     */
    val cardStateSource by lazy {
        // Derives the displayed card state from device, permission and card data
        cardProvider.accessManager.cardState.map { current ->
            if (blackListedDevices.value == true) return@map CardIssuanceState.BlackListedDevice
            // A null user or null permissions counts as not granted.
            if (!hasFullAccess()) return@map CardIssuanceState.AccessCardPermissionNotGranted
            // Reached only with full access, so for example full=true and limited=false gives
            // AppAccessNotGranted.
            if (hasFullAccess() && !hasLimitedAccess()) return@map CardIssuanceState.AppAccessNotGranted
            // A revocation in progress hides any card data.
            if (SharryAccess.isCardRevoking().value is CardProcessState.InProgress) return@map CardIssuanceState.CardRevoking
            // Only an explicit false counts, so a null nfcSupported falls through to the card
            // checks.
            if (accessMessageRepository.nfcSupported.value == false &&
                !accessMessageRepository.usesBle()
            ) return@map CardIssuanceState.NotSupportedDevice

            if (current is CardIssuanceState.Placeholder &&
                current.json?.cards.orEmpty().any { it.state == CardStatusType.activating }
            ) {
                // Side effect of mapping: each evaluation that finds an activating card marks
                // activation as in progress.
                SharryAccess.isCardActivating().value = CardProcessState.InProgress(cardProvider)
                return@map CardIssuanceState.Issued(current.card, current.json)
            }
            if (current is CardIssuanceState.Placeholder &&
                current.json?.state == CardStatusType.deactivating
            ) {
                // The !! throws if a Placeholder carries deactivating JSON but no card; the same
                // holds for the later branches.
                return@map CardIssuanceState.Active(current.card!!, current.json)
            }
            // An empty card list also satisfies all, so cards=[] gives Pending, while null cards
            // gives false and falls through.
            if (current is CardIssuanceState.Placeholder &&
                current.json?.cards?.all { it.state == CardStatusType.inactive } == true
            ) {
                return@map CardIssuanceState.Pending(current.card!!, current.json)
            }
            // Reached only when some but not all cards are inactive, for example [inactive,
            // active] gives Expired.
            if (current is CardIssuanceState.Placeholder &&
                current.json?.cards.orEmpty().any { it.state == CardStatusType.inactive }
            ) {
                return@map CardIssuanceState.Expired(current.card!!, current.json)
            }
            if (current is CardIssuanceState.Placeholder) {
                // Roles {dest 1, dest 2} and a card with destinationId 3 give Generated; a null
                // role list never counts as generated.
                val generatedCards = current.json?.cards.orEmpty().any { cardJson ->
                    val roles = accessRoleRepository.list.value
                    roles != null &&
                        !roles.mapNotNull { it.destination?.id }.contains(cardJson.destinationId)
                }
                if (generatedCards) {
                    return@map CardIssuanceState.Generated(current.card!!, current.json)
                }
            }
            // Suspended is shown as Activated with no card data.
            if (current == CardIssuanceState.Suspended) {
                CardIssuanceState.Activated(null, null)
            } else if (current is CardIssuanceState.Validated) {
                // Needs loaded settings with booking enabled and the card's JSON id in
                // ApiManager's activated list; otherwise the Validated state passes through
                // unchanged.
                if (settingsRepository.observeSettings().value != null
                    && settingsRepository.observeSettings().value!!.accessBookingEnabled.toBoolean()
                    && ApiManager.getActivatedCards().contains(current.json?.id)
                ) {
                    CardIssuanceState.Activated(null, null)
                } else {
                    current
                }
            } else {
                // All other states, including a Placeholder that matched no branch, pass through;
                // the !! throws on a null state.
                current!!
            }
        }
    }

    /**
     * These LiveData instances are fetched once at construction, and the getters below return the
     * same instances.
     */
    private val openingEvent = SharryAccess.getOpeningEvent()
    private val settingsLiveData = settingsRepository.observeSettings()
    private val userLiveData = signInUserRepository.user()
    private val availableCards = availableCardsRepository.getAvailableCards()
    private val blackListedDevices = blackListedDeviceRepository.getBlackListedDevices()
    /**
     * Keeps only virtual cards; a null list stays null.
     */
    private val cardList = cardListRepository.list
        .map { list -> list?.filter { it.type == CardType.virtual } }
    /**
     * Despite its name, this holds the repository's hasNfcHardware LiveData.
     */
    private val messagesEnabled = accessMessageRepository.hasNfcHardware
    private val messageState = accessMessageRepository.bleState
    private val unreadMessages = accessMessageRepository.nfcState
    private val messages = accessMessageRepository.list
    /**
     * Prefers the ACS photo and falls back to the signed-in user's image; the second value is
     * always the placeholder icon id.
     */
    private val userImage = MutableLiveData<Pair<Image?, Int>>(
        acsUserPhotoRepository.getUserPhoto().value?.let {
            Pair(
                it,
                CardIconIds.userPlaceholder
            )
        } ?: Pair(
            userLiveData.value?.image,
            CardIconIds.userPlaceholder
        )
    )

    /**
     * Kept as a field so that the exact instance can be removed in onCleared.
     */
    private val revokingObserver = Observer<Any?> {
        cardProvider.accessManager.cardState.value = cardProvider.accessManager.cardState.value
    }

    init {
        observeAll(
            accessPermissionRequestUseCase.getPermissionState(),
            blackListedDeviceRepository.loading,
            cardListRepository.loading
        )
        // Re-emits the current card state so it is evaluated again when revocation changes
        SharryAccess.isCardRevoking().observeForever(revokingObserver)
    }

    override fun onCleared() {
        // observeForever is not tied to a lifecycle, so without this removal SharryAccess would
        // keep this ViewModel alive.
        SharryAccess.isCardRevoking().removeObserver(revokingObserver)
        super.onCleared()
    }

    /**
     * Reads the user LiveData's current value at call time; the mapping does not re-run when the
     * user changes.
     */
    private fun hasFullAccess(): Boolean {
        val permissions = signInUserRepository.user().value?.permissions
        return permissions?.isFullAccess() == true
    }

    private fun hasLimitedAccess(): Boolean {
        val permissions = signInUserRepository.user().value?.permissions
        return permissions?.isLimitedAccess() == true
    }

    /**
     * Sends the same action as activateAccess.
     */
    fun enterAccess() {
        SharryAccess.performAccessAction(
            cardProvider,
            AccessCardAction.ActivateCardAction
        )
    }

    /**
     * Sends CheckCardAction, not a deactivation action.
     */
    fun exitAccess() {
        SharryAccess.performAccessAction(
            cardProvider,
            AccessCardAction.CheckCardAction
        )
    }

    fun getMessages() = messages

    fun getAvailableCards() = availableCards

    fun getBlackListedDevices() = blackListedDevices

    fun getMessageState() = messageState

    fun getOpeningEvent() = openingEvent

    fun getUserLiveData() = userLiveData

    fun getUserImage() = userImage

    fun getCardList() = cardList

    fun getMessagesEnabled() = messagesEnabled

    /**
     * The card list is refreshed only when syncCardsIfNeeded's conditions hold.
     */
    fun refresh() {
        availableCardsRepository.refresh()
        accessRoleRepository.refresh()
        syncCardsIfNeeded()
    }

    /**
     * Calls the callback exactly once and synchronously: with the photo, or else (when the photo
     * is null) with the user's image, which may be null.
     */
    fun loadUserImage(imageCallback: (Pair<Image?, Int>) -> Unit) {
        acsUserPhotoRepository.getUserPhoto().value?.let {
            imageCallback(
                Pair(
                    it,
                    CardIconIds.userPlaceholder
                )
            )
        }
            ?: imageCallback(
                Pair(
                    userLiveData.value?.image,
                    CardIconIds.userPlaceholder
                )
            )
    }

    fun syncCardsIfNeeded() {
        // Skips the refresh while settings are not yet loaded, while access is disabled, or when
        // the build has card sync turned off.
        if (settingsLiveData.value != null && settingsLiveData.value!!.accessEnabled && BuildingConfig.isCardSyncEnabled()) {
            cardListRepository.refresh()
        }
    }

    fun activateAccess() {
        SharryAccess.performAccessAction(
            cardProvider,
            AccessCardAction.ActivateCardAction
        )
    }

    fun requestAccessPermission(successCallback: () -> Unit) {
        // Without a signed-in user id nothing is requested and no callback or message follows.
        signInUserRepository.signedInUser?.id?.let {
            accessPermissionRequestUseCase.execute(
                AccessPermissionRequestUseCase.Params(it)
            ) { permissionResult: AccessPermissionRequestUseCase.PermissionResult ->
                when (permissionResult) {
                    is AccessPermissionRequestUseCase.PermissionResult.PermissionResultSuccess -> {
                        // The success callback runs through launchCoroutine, not directly in the
                        // result handler.
                        launchCoroutine { successCallback() }
                    }

                    is AccessPermissionRequestUseCase.PermissionResult.PermissionResultError -> {
                        // An error shows a fixed string resource and not the server's text.
                        MessageBus.showMessage(StringRes.accessRequestError)
                    }

                    is AccessPermissionRequestUseCase.PermissionResult.PermissionResultMessage -> {
                        // A null user_message shows nothing.
                        permissionResult.response.user_message?.let { message ->
                            MessageBus.showMessage(message)
                        }
                    }
                }
            }
        }
    }

}
