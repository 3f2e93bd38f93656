/*
 * Backs the virtual card dialog. It exposes LiveData taken from the message, role, photo and
 * sign-in repositories, and it sends activate and revoke actions to SharryAccess for the given
 * card provider. The card state is re-derived from the provider's access manager. A permission
 * observer is attached on resume and detached on pause, so a permission change refreshes indicator
 * states only while the screen is in the foreground.
 */
package com.mitanix.component_access.ui.viewmodel

import access.card.issuance.AccessCardAction
import access.card.issuance.CardIssuanceState
import access.RevokeState
import cc.AccessRoleRepository
import cc.AcsUserPhotoRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import ab.AppStateRepository
import ab.SignInUserRepository
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardStatusType
import app.res.CardIconIds
import sb.LifecycleAware
import access.card.issuance.SingleLiveEvent
import settings.SettingsRepository

class VirtualCardDialogViewModel(
    val accessCardProvider: CardProvider,
    signInUserRepository: SignInUserRepository,
    settingsRepository: SettingsRepository,
    override val appStateRepository: AppStateRepository,
    private val acsUserPhotoRepository: AcsUserPhotoRepository,
    override val accessMessageRepository: AccessMessageRepository,
    private val accessRoleRepository: AccessRoleRepository,
) : ViewModel(),
    LoadingAwareViewModel,
    LifecycleAware,
    AccessViewModelContract {

    override val loading = MutableLiveData(false)

    val uiEvent: SingleLiveEvent<Any> = SingleLiveEvent()

    private val settings = settingsRepository.observeSettings()

    private val accessCardsLive = accessMessageRepository.bleScanState

    private val accessBadgesLive = accessMessageRepository.bleState

    private val accessStateLive = accessMessageRepository.nfcState

    val signInUser = signInUserRepository.user()

    // Refines placeholder states from the card states and the user's access roles.
    val cardState2: LiveData<CardIssuanceState> by lazy {
        // Only Placeholder states are rewritten, and the checks run in order: all cards inactive
        // gives Pending, some inactive gives Expired, and a card whose destinationId is not among
        // the role destination ids gives Generated. For example, cards [inactive, active] become
        // Expired. A null json or card list passes through unchanged. Any branch that matches
        // needs state1.card to be non-null, or the !! throws. The role list is read at map time,
        // so a later role change does not re-run the mapping.
        accessCardProvider.accessManager.cardState.map { state1 ->
            if (state1 is CardIssuanceState.Placeholder) {
                val cards = state1.json?.cards
                when {
                    cards?.all { card -> card.state == CardStatusType.inactive } == true -> {
                        CardIssuanceState.Pending(state1.card!!, state1.json)
                    }
                    cards?.any { card -> card.state == CardStatusType.inactive } == true -> {
                        CardIssuanceState.Expired(state1.card!!, state1.json)
                    }
                    // If the role list has no value yet, contains yields null rather than false,
                    // so this branch is skipped.
                    cards?.any {
                        accessRoleRepository.list.value?.mapNotNull { role -> role.destination?.id }
                            ?.contains(it.destinationId) == false
                    } == true -> {
                        CardIssuanceState.Generated(state1.card!!, state1.json)
                    }
                    else -> state1
                }
            } else {
                state1
            }
        }
    }

    /**
     * Computed once at construction from the role list's current value. It is null if the list has
     * not loaded yet, and later updates are not reflected.
     */
    val roleNames: List<String>? =
        accessRoleRepository.list.value?.mapNotNull { roleAccess -> roleAccess.destination?.name }

    /**
     * Calls the callback once. It prefers the stored ACS photo, then the signed-in user's image,
     * and otherwise passes null; the icon id is USER_PHOTO in every case.
     */
    fun loadUserPhoto(userPhotoCallback: (Pair<Image?, Int>) -> Unit) {
        acsUserPhotoRepository.getUserPhoto().value?.let { image ->
            return userPhotoCallback(image to CardIconIds.USER_PHOTO)
        }
        signInUser.value?.let { user ->
            return userPhotoCallback(user.image to CardIconIds.USER_PHOTO)
        }
        return userPhotoCallback(null to CardIconIds.USER_PHOTO)
    }

    val accessBadges get() = accessBadgesLive
    val accessCards get() = accessCardsLive

    val revoking = MutableLiveData(false)

    init {
        // Passes observeAll a flag that is true only while a card revoke is InProgress.
        observeAll(SharryAccess.isCardRevoking().map { it is RevokeState.InProgress })
    }

    fun hasAccessAction(): Boolean {
        return accessMessageRepository.usesBle()
    }

    fun performCardAccess() {
        SharryAccess.performAccessAction(accessCardProvider, AccessCardAction.ActivateCardAction)
    }

    fun performAccessRevoke() {
        SharryAccess.performAccessAction(accessCardProvider, AccessCardAction.RevokeCardAction)
    }

    override fun onPause(owner: LifecycleOwner) {
        // Both supertypes declare onPause, so Kotlin requires each implementation to be called
        // explicitly.
        super<LoadingAwareViewModel>.onPause(owner)
        super<LifecycleAware>.onPause(owner)
        // Stops listening for permission results while paused.
        appStateRepository.permissionEvent.removeObservers(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<LoadingAwareViewModel>.onResume(owner)
        super<LifecycleAware>.onResume(owner)
        // Registered on every resume and removed on every pause, so observers do not pile up
        // across repeated resumes.
        appStateRepository.permissionEvent.observe(owner) {
            accessMessageRepository.refreshIndicatorStates()
        }
    }
}
