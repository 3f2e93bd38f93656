/*
 * Backs a screen where the user switches their virtual badge between ACCESS and PLASTIC use. Card
 * list updates flow through VirtualBadgeFilter and FirstBadgeStateMapper into virtualBadges and
 * badgeState, while settingsFlag follows the settings repository. The view sets selectedCardType,
 * reads cardTypeValid, then calls updateCard. updateCard turns the selection into a CardStatusType
 * and runs UpdateCardUseCase. On success it posts a new CardIssuanceState to the signed-in user's
 * access manager.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import settings.SettingsRepository
import cc.CardListRepository
import com.mitanix.baseapp.ui.viewmodel.LoadingAwareViewModel
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.SdkAccessCard
import access.card.issuance.CardIssuanceState
import messaging.MessageBus
import app.res.StringRes
import ab.SignInUserRepository
import fc.UpdateCardUseCase
import util.CollectionUtils

class SingleBadgeViewModel(
    settingsRepository: SettingsRepository,
    private val signedInUserRepository: SignInUserRepository,
    private val cardListRepository: CardListRepository,
    private val updateCardUseCase: UpdateCardUseCase
) : ViewModel(),
    LoadingAwareViewModel {

    override val loading = MutableLiveData<Boolean>(false)

    /**
     * The access admin flag of the settings
     */
    val settingsFlag: LiveData<Boolean?> =
        settingsRepository.observeSettings().map { it?.let(BadgeSettingsFlagMapper) }


    /**
     * orEmpty turns a null repository list into an empty one before filtering, so each emission is
     * a list, possibly empty. cardTypeValid reads badgeState.value only when selectedCardType
     * changes: for example, ACCESS with an active first badge gives false, and a later badge
     * change shows up only once the selection is set again.
     */
    val virtualBadges: LiveData<List<BadgeDataJson>> = cardListRepository.list.map { VirtualBadgeFilter(it.orEmpty()) }

    /**
     * The state of the first virtual badge, or null if there is none
     */
    val badgeState = virtualBadges.map(FirstBadgeStateMapper)

    /**
     * The type of card selected by the user
     */
    val selectedCardType = MutableLiveData<AccessRepository.Companion.AccessCardType?>(null)

    /**
     * Whether the selected card type is valid
     */
    val cardTypeValid = selectedCardType.map {
        // a card type has to be selected
        it != null &&
                // ACCESS needs a badge that is not active
                (it != AccessRepository.Companion.AccessCardType.ACCESS || badgeState.value != CardStatusType.active) &&
                // PLASTIC needs a badge that is not inactive
                (it != AccessRepository.Companion.AccessCardType.PLASTIC || badgeState.value != CardStatusType.inactive)
    }


    init {
        observeAll(updateCardUseCase.isRunning, cardListRepository.loading)
    }


    /**
     * Updates the virtual card
     * @param successCallback   Callback function invoked when update is successful
     */
    public fun updateCard(successCallback: () -> Unit) {
        // Only the first virtual badge is updated. Nothing is sent, and successCallback is not
        // called, when no badges are loaded, the first badge has no id, no type is selected or the
        // type maps to no status.
        virtualBadges.value?.let {
            CollectionUtils.first(it)?.id?.let { cardId ->
                // get the cardStatus from selected card type
                selectedCardType.value?.let {
                    // ACCESS requests active and PLASTIC requests inactive; any other type gives
                    // null and ends the chain.
                    when (it) {
                        AccessRepository.Companion.AccessCardType.ACCESS -> CardStatusType.active
                        AccessRepository.Companion.AccessCardType.PLASTIC -> CardStatusType.inactive
                        else -> null
                    }
                }?.let { selectedState ->

                    updateCardUseCase.execute(
                        UpdateCardUseCase.Request(
                            cardId,
                            selectedState
                        ), {

                            // Error shows user_message, or getError() when that is null, and
                            // nothing if both are null; only Success changes card state and calls
                            // successCallback.
                            when (it) {
                                is UpdateCardUseCase.Result.Error -> {
                                    (it.body.user_message ?: it.body.getError())?.let { message ->
                                        MessageBus.showText(message)
                                    }
                                }
                                is UpdateCardUseCase.Result.Generic -> {
                                    MessageBus.showMessage(StringRes.ERROR_TEXT_GENERIC)
                                }
                                is UpdateCardUseCase.Result.Success -> {
                                    // update the card state of the access manager
                                    signedInUserRepository.cardProvider?.let {
                                        // Both branches reuse the access manager's current card
                                        // and json, with a fixed fallback SdkAccessCard when no
                                        // card is present. Active posts Placeholder, inactive
                                        // posts Activated. postValue lets this run from whatever
                                        // thread delivers the result.
                                        when (selectedState) {
                                            CardStatusType.active -> CardIssuanceState.Placeholder(
                                                sdkCard = it.accessManager.cardState.value?.card
                                                    ?: SdkAccessCard("", null, null, null),
                                                apiCard = it.accessManager.cardState.value?.json
                                            )
                                            CardStatusType.inactive -> CardIssuanceState.Activated(
                                                sdkCard = it.accessManager.cardState.value?.card
                                                    ?: SdkAccessCard("", null, null, null),
                                                apiCard = it.accessManager.cardState.value?.json
                                            )
                                            else -> null
                                        }?.let { state -> it.accessManager.cardState.postValue(state) }
                                    } // provider
                                    // Runs even when cardProvider is null, so the caller hears of
                                    // success whether or not the access manager was updated.
                                    successCallback()
                                } // success

                            } // when
                        })
                } // selected state
            } // card id
        } // virtual badges
    }


    public override fun onResume(owner: LifecycleOwner) {
        // Refreshing on each resume keeps virtualBadges and badgeState current.
        super.onResume(owner)
        // trigger cards refresh
        this.cardListRepository.refresh()
    }

}
