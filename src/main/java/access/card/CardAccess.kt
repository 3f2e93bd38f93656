/*
 * Reconciles the mobile key held by the card SDK (of type T) with the badges the server returns
 * for this user, and publishes each outcome to cardState as a CardIssuanceState. checkCard is the
 * entry point: it reads the first key from sdkManager, then goes to checkWhenIsSdkCard or
 * checkWhenIsNotSdkCard. Each of those fetches badges through ApiManager and hands the chosen
 * badge to handleSdkCard or handleNoSdkCard, which implementers supply. Manual activation and
 * revocation both end by calling checkCard again, so the state is recomputed. The FINDER companion
 * holds the badge lookups these paths share.
 */
package access.card

import android.app.Activity
import android.content.Context
import access.card.issuance.CardIssuanceState
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardDataJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardSubtype
import com.mitanix.library_access.domain.entity.CardType
import com.mitanix.library_access.manager.ApiManager
import com.mitanix.library_access.manager.BadgeListCallback
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import coroutines.launchAsync

interface CardAccess<T> {

    val cardState: MutableLiveData<CardIssuanceState>

    /**
     * Handles the path where the SDK has no key: no badges posts ReadyToGenerate, badges go to
     * handleNoSdkCard, and an error only logs, so cardState keeps its previous value. Scanning is
     * stopped in the empty and error cases.
     */
    fun checkWhenIsNotSdkCard() {
        with(ApiManager) { cardProvider.fetchBadges(object : BadgeListCallback {
            override fun onEmpty() {
                SharryAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessReadyToGenerateCard, "Check badges | no card in SDK, no card on server")
                // postValue can be called from a background callback; observers get the value
                // later on the main thread.
                cardState.postValue(CardIssuanceState.ReadyToGenerate)
                sdkManager.stopScanning()
            }

            override fun onBadges(badges: List<BadgeDataJson>) {
                // This can be null when no virtual badge of the default subtype has at least one
                // card; handleNoSdkCard must accept that.
                val virtualBadge = badges.findByTypeAndSubtype(CardType.virtual)
                handleNoSdkCard(virtualBadge)
            }

            override fun onError(statusCode: Int?) {
                SharryAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessNetworkError, "Check badges | no card in SDK, detail card connection error, error code: $statusCode")
                sdkManager.stopScanning()
            }
        }) }
    }

    fun handleNoSdkCard(virtualBadge: BadgeDataJson?)

    fun handleSdkCard(sdkCard: T, virtualBadge: BadgeDataJson?)

    // ---- Shared impl ----
    fun checkCard() {
        launchAsync {
            // The key is read before branching; a null key means the SDK holds no card.
            val sdkCard = sdkManager.firstMobileKey()
            launchAsync {
                if (sdkCard != null) {
                    // The SDK card number is passed along so the server badge holding that exact
                    // card can be preferred.
                    checkWhenIsSdkCard(sdkCard, sdkManager.cardNumber(sdkCard))
                } else {
                    checkWhenIsNotSdkCard()
                }
            }
        }
    }

    fun supportsNfc(context: Context): Boolean

    fun setPreferredActivity(activity: Activity) {
        // Default empty implementation
    }

    val sdkManager: CardAccessController<T>

   val cardProvider: CardProvider

    fun issueCard()

    fun activateCardManually() {
        launchAsync {
            // The badge id comes from the json of the current state; if the state, its json or the
            // id is null, nothing is sent. The success and failure callbacks both call checkCard,
            // so the state is refreshed either way.
            cardState.value?.json?.id?.let { badgeId ->
                with(ApiManager) { cardProvider.activateVirtualCard(badgeId, true, { checkCard() }, { checkCard() }) }
            }
        }
    }

    fun initAccess()

    fun resumeAccess() { }

    // return binary key if exist
    fun loadBinaryKey(): String? {
        val sharedPreferences = SharryAccess.sharedPreferences
        // Returns null when no key has been stored under this provider's name.
        return sharedPreferences.getString(cardProvider.binaryKeyName, null)
    }

    private fun saveBinaryKey(key: String?) {
        val sharedPreferences = SharryAccess.sharedPreferences
        // With androidx edit and no commit flag, the change is applied asynchronously. A null key
        // stored by putString acts like a removal.
        sharedPreferences.edit {
            putString(cardProvider.binaryKeyName, key)
        }
    }

    /**
     * The default ignores the card numbers; revokeCard calls this after a successful revocation.
     */
    fun saveIgnoredCard(cardNumber: List<String?>?) {
    }

    private fun clearBinaryKey() {
        val sharedPreferences = SharryAccess.sharedPreferences
        sharedPreferences.edit {
            remove(cardProvider.binaryKeyName)
        }
    }

    fun unregisterEndpoint() {
        sdkManager.unregisterEndpoint {}
    }

    fun destroy()

    fun stopScanning() {
        sdkManager.stopScanning()
    }

    fun openDoorManually() {
        sdkManager.openDoor()
    }

    // The SDK manager decides when the check runs
    private fun checkCardWhenReady() {
        sdkManager.scheduleCheck { checkCard() }
    }

    fun revokeCard() {
        launchAsync {
            // Empty and error results are ignored, and so is a list with no virtual badge that has
            // cards, so no revoke request is made.
            with(ApiManager) { cardProvider.fetchBadges(object : BadgeListCallback {
                override fun onEmpty() {
                }

                override fun onBadges(badges: List<BadgeDataJson>) {
                    val badgeToRevoke = badges.findByTypeAndSubtype(
                        CardType.virtual
                    ) ?: return

                    with(ApiManager) { cardProvider.revokeVirtualCard(badgeToRevoke.id) { success ->
                        refreshSdkCards()
                        if (success) {
                            saveIgnoredCard(badgeToRevoke.cards?.map { card -> card.cardNumber })
                        }
                        checkCard()
                    } }
                }

                override fun onError(statusCode: Int?) {
                }
            }) }
        }
    }

    fun checkWhenIsSdkCard(sdkCard: T, cardNumber: String?) {
        with(ApiManager) { cardProvider.fetchBadges(object : BadgeListCallback {
            override fun onEmpty() {
                // A card is stored in the SDK but the server has none for this user
                when (cardProvider) {
                    CardProvider.gallagher -> {
                        if (loadBinaryKey() == cardNumber)
                            unregisterEndpoint()
                    }

                    CardProvider.salto -> {
                        if (loadBinaryKey() != null)
                            unregisterEndpoint()
                    }

                    CardProvider.biostar -> {
                        if (loadBinaryKey() != null)
                            unregisterEndpoint()
                    }

                    else -> { }
                }

                SharryAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessAnotherUserCard, "Check badges | card in SDK, no card on server")
                cardState.postValue(CardIssuanceState.DifferentUser)
            }

            override fun onBadges(badges: List<BadgeDataJson>) {
                // The badge whose card has this number is preferred. If no server card matches,
                // the first virtual badge with cards is used, and the result may still be null.
                val badgeToCheck = if (cardNumber != null) {
                    badges.findByCardNumber(cardNumber) ?: badges.findByTypeAndSubtype(
                        CardType.virtual
                    )
                } else {
                    badges.findByTypeAndSubtype(CardType.virtual)
                }

                handleSdkCard(sdkCard, badgeToCheck)
            }

            override fun onError(statusCode: Int?) {
                when (statusCode) {
                    // A 404 is treated like an empty badge list: DifferentUser, but without
                    // unregistering.
                    404 -> {
                        SharryAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessAnotherUserCard, "Check badges | card in SDK, connection error, error code: $statusCode")
                        cardState.postValue(CardIssuanceState.DifferentUser)
                    }

                    // A 403 is neither logged nor posted, so the state stays unchanged.
                    403 -> {
                        // Ignored
                    }

                    else -> {
                        SharryAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessNetworkError, "Check badges | card in SDK, connection error, error code: $statusCode")
                        // Unlike the path without an SDK card, this error keeps the SDK card in
                        // the state and starts scanning instead of stopping it.
                        cardState.postValue(CardIssuanceState.NetworkError(sdkManager.toAccessCard(sdkCard), null))
                        sdkManager.startScanning()
                    }
                }
            }
        }) }
    }

    fun refreshSdkCards() { }

    companion object FINDER {

        fun List<BadgeDataJson>.findByWalletNumber(walletNumber: String): BadgeDataJson? {
            // Flattens the cards of all badges in order; a badge with null cards contributes
            // nothing.
            val cards = this.fold(emptyList<CardDataJson>()) { acc, badge ->
                acc.plus(badge.cards ?: emptyList())
            }

            val cardToCheck = cards.firstOrNull { card -> card.device?.wallet == walletNumber }
            // When no card matches, cardToCheck is null and no badge contains it, so null is
            // returned.
            val badgeToCheck = this.firstOrNull { badge -> badge.cards?.contains(cardToCheck) == true }

            return badgeToCheck
        }

        fun List<BadgeDataJson>.findByCardNumber(cardNumber: String): BadgeDataJson? {
            val cards = this.fold(emptyList<CardDataJson>()) { acc, badge ->
                acc.plus(badge.cards ?: emptyList())
            }

            // The first card in badge order with this number decides the result, so the first
            // badge that holds it is returned.
            val cardToCheck = cards.firstOrNull { card -> card.cardNumber == cardNumber }
            val badgeToCheck = this.firstOrNull { badge -> badge.cards?.contains(cardToCheck) == true }

            return badgeToCheck
        }

        fun List<BadgeDataJson>.findByTypeAndSubtype(
            type: CardType,
            subtype: CardSubtype = CardSubtype.default
        ): BadgeDataJson? {
            // A badge with null or empty cards is skipped even when its type and subtype match.
            val badgesWithCards = this.filter { badge ->
                badge.cards?.isNotEmpty() == true
            }

            // Both type and subtype must match, and the first match in list order wins.
            val badgeToCheck = badgesWithCards.firstOrNull { badge ->
                badge.type == type && badge.subtype == subtype
            }

            return badgeToCheck
        }
    }
}
