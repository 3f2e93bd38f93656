/*
 * Builds the ordered list of access card entries to show the signed-in user, cached for ten
 * seconds through ListDataSource. When the cache is stale, fetchList first calls
 * updateAccessState, which forces a revoke action on the card provider, refreshes parking when
 * allowed and stamps lastUpdated. It then combines settings, building config, permissions, plastic
 * cards and available virtual cards. getCardStatusCode reports placeholder cards.
 */
package com.mitanix.component_access.data.repository

import ab.SignInUserRepository
import cc.AvailableCardsRepository
import cc.ParkingRepository
import cc.PlasticCardListRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.domain.entity.CardProvider
import app.util.secondsToMillis
import la.ListDataSource
import settings.SettingsRepository
import access.card.issuance.AccessCardAction
import access.card.issuance.CardIssuanceState

class AccessRepository(
    private val settingsRepository: SettingsRepository,
    private val signedInUserRepository: SignInUserRepository,
    private val parkingRepository: ParkingRepository,
    private val plasticCardListRepository: PlasticCardListRepository,
    private val availableCardsRepository: AvailableCardsRepository
) : ListDataSource<AccessRepository.Companion.AccessCardType?>() {

    companion object {
        /**
         * fetchList only ever adds the _COMPOSE entries, in the order wallet, access, plastic,
         * parking.
         */
        enum class AccessCardType {
            WALLET,
            WALLET_COMPOSE,
            ACCESS,
            ACCESS_COMPOSE,
            PLASTIC,
            PLASTIC_COMPOSE,
            PARKING,
            PARKING_COMPOSE,
        }
    }

    override fun getCacheTimeout(): Long =
        10.secondsToMillis()

    /**
     * Stamps lastUpdated even without a card provider or parking access, so fetchList skips
     * further refreshes until the timeout passes.
     */
    fun updateAccessState() {
        signedInUserRepository.cardProvider?.also {
            SharryAccess.performAccessAction(cardProvider = it, action = AccessCardAction.ForceRunRevokeAction)
        }

        if (hasParkingAccess()) {
            parkingRepository.refresh()
        }

        lastUpdated().postValue(System.currentTimeMillis())
    }

    private fun hasUserPermissions(): Boolean =
        signedInUserRepository.user().value?.permissions?.plasticCardAccess ?: false

    private fun hasParkingAccess(): Boolean =
        (settingsRepository.settings?.parkingEnabled ?: false) &&
                (signedInUserRepository.user().value?.permissions?.canAccessParking ?: false)

    override fun fetchList(): List<AccessCardType?> {
        // Refresh when nothing was loaded yet or the cache has expired
        if ((lastUpdated().value?.plus(getCacheTimeout()) ?: 0L) < System.currentTimeMillis())
            updateAccessState()

        val userPermissionsAssignPlasticAccess = signedInUserRepository.user().value?.permissions?.assignPlasticAccess ?: false

        val cardTypeToCardList = if (
            settingsRepository.settings?.accessEnabled == true && BuildingConfig.hasAccess()
        ) {
            // The fetched plastic list is stored in its repository before use; the pair's second
            // value is true only for more than zero virtual cards, so a null response or -1 counts
            // as none.
            plasticCardListRepository.fetchList().also { plasticCardListRepository.updateList(it) }
                .let { plasticCards ->
                    val availableCards = availableCardsRepository.fetchAvailableCards()

                    plasticCards to ((availableCards?.availableVirtual ?: 0) > 0)
                }
        } else {
            // With access disabled, only the assign permission can enable the wallet and access
            // entries.
            null to false
        }

        return mutableListOf<AccessCardType>().apply {
            // Same condition as the access entry, plus wallet support in the building config.
            if ((userPermissionsAssignPlasticAccess || cardTypeToCardList.second) && BuildingConfig.hasWallet())
                add(AccessCardType.WALLET_COMPOSE)

            if (userPermissionsAssignPlasticAccess || cardTypeToCardList.second) {
                add(AccessCardType.ACCESS_COMPOSE)
            }

            if (hasUserPermissions()) {
                val plasticCards = cardTypeToCardList.first
                // An empty or missing fresh list still shows the plastic entry if the repository's
                // stored list has cards.
                if (plasticCards.isNullOrEmpty()) {
                    // Fall back to the cached plastic card list
                    if (plasticCardListRepository.list.value?.isNotEmpty() == true) {
                        add(AccessCardType.PLASTIC_COMPOSE)
                    }
                } else {
                    add(AccessCardType.PLASTIC_COMPOSE)
                }
            }

            if (hasParkingAccess()) {
                add(AccessCardType.PARKING_COMPOSE)
            }
        }
    }

    /**
     * Read once on first use, so later provider changes are not seen here.
     */
    private val cardProvider by lazy { signedInUserRepository.cardProvider }

    /**
     * Returns [Int.MIN_VALUE] when the card is in the [CardIssuanceState.Placeholder] state, otherwise [Int.MAX_VALUE].
     */
    fun getCardStatusCode(): Int =
        when {
            // Salto providers and builds ignoring card state return MAX_VALUE before the
            // placeholder check.
            BuildingConfig.isCardStateIgnored() || cardProvider == CardProvider.salto -> Int.MAX_VALUE
            (cardProvider?.accessManager?.cardState?.value is CardIssuanceState.Placeholder) -> Int.MIN_VALUE
            else -> Int.MAX_VALUE
        }
}
