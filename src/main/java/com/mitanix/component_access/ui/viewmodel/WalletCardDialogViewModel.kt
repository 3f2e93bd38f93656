/*
 * Backs the wallet card dialog. It exposes repository LiveData, the wallet manager's issuance
 * step, and UI flags for the card menu and the expandable state rows. A revoke goes through
 * SharryAccess with a wallet revoke action, and the local issuance step is then reset to Unknown.
 */
package com.mitanix.component_access.ui.viewmodel

import access.card.issuance.IssuanceStep
import access.RevokeState
import access.card.issuance.WalletCardAction
import cc.AcsUserPhotoRepository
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
import app.res.CardIconIds
import sb.LifecycleAware
import access.card.issuance.SingleLiveEvent
import settings.SettingsRepository

class WalletCardDialogViewModel(
    val accessCardProvider: CardProvider,
    signInUserRepository: SignInUserRepository,
    settingsRepository: SettingsRepository,
    override val appStateRepository: AppStateRepository,
    private val acsUserPhotoRepository: AcsUserPhotoRepository,
    override val accessMessageRepository: AccessMessageRepository,
) : ViewModel(),
    LoadingAwareViewModel,
    LifecycleAware,
    AccessViewModelContract {

    override val loading = MutableLiveData(false)

    val uiEvent: SingleLiveEvent<Any> = SingleLiveEvent()

    private val settings = settingsRepository.observeSettings()

    private val accessCardsLive = accessMessageRepository.bleScanState

    private val accessBadgesLive = accessMessageRepository.bleState

    val signInUser = signInUserRepository.user()

    /**
     * Resolved from the provider's wallet manager on first access and cached after that.
     */
    val walletCardState2: MutableLiveData<IssuanceStep> by lazy { accessCardProvider.accessWalletManager.walletCardState }

    /**
     * Uses the same fallback order as the virtual card dialog: the stored photo, then the
     * signed-in user's image, else null.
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
    val walletRevoking = MutableLiveData(false)

    /**
     * Both flags start false, meaning the menu is closed and the state rows are collapsed.
     */
    private val menuVisibility = MutableLiveData(false)
    private val cardStateExpanded = MutableLiveData(false)

    /** Whether the card's menu (show in wallet, report an issue, remove) is open. */
    fun getMenuVisibility(): LiveData<Boolean> = menuVisibility

    /** The header's button opens the menu. */
    fun onHeaderAction() {
        menuVisibility.value = true
    }

    /**
     * Closes the menu that onHeaderAction opens.
     */
    fun hideMenu() {
        menuVisibility.value = false
    }

    /** Whether the card's state rows are shown (the state header toggles it). */
    fun getCardStateExpanded(): MutableLiveData<Boolean> = cardStateExpanded

    init {
        // Passes observeAll a flag that is true only while a wallet card revoke is InProgress.
        observeAll(SharryAccess.isWalletCardRevoking().map { it is RevokeState.InProgress })
    }

    fun performWalletAccess() {
        SharryAccess.performAccessWalletAction(accessCardProvider, WalletCardAction.RevokeWalletCardAction)
        // Uses setValue, so this must run on the main thread. It resets the step right after the
        // revoke is requested, without waiting for the result.
        walletCardState2.value = IssuanceStep.Unknown
    }
}
