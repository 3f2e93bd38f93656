/*
 * Drives the HID Origo mobile key card lifecycle by keeping the SDK key manager and the server's
 * badge state in step. checkCard refreshes the SDK endpoint before running the inherited check.
 * handleSdkCard and handleNoSdkCard turn the server badge state into a cardState value and start
 * follow-up API calls whose callbacks run checkCard again. Issuance gets an invitation code or
 * wallet token from ApiManager, passes it to the SDK endpoint setup, then checks again. The shared
 * issuingStarted flag and retryAttemptCounter link issuance to a delayed retry loop for a server
 * card that is inactive but has no local key.
 */
package com.mitanix.library_access_hid

import android.content.Context
import androidx.lifecycle.MutableLiveData
import coroutines.CoroutineRunner
import app.util.secondsToMillis
import access.card.CardAccess
import access.card.WalletCardController
import access.card.issuance.CardIssuanceState
import access.card.issuance.IssuanceStep
import access.card.issuance.WalletCardAction
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import com.selbevia.origo.api.OrigoMobileKey
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.manager.ApiManager
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import kotlinx.coroutines.delay
import sdk.OrigoBridge
import origo.bridge.OrigoKeyManager

/**
 * The facade class for HID Global SDK.
 */
object HidAccessManager: CardAccess<OrigoMobileKey>, WalletCardController {
    override val cardProvider: CardProvider = CardProvider.hid

    /**
     * Starts as Unknown and is only changed through postValue, so coroutines and SDK callbacks off
     * the main thread can update it; observers may see only the last of several quick posts.
     */
    override val cardState: MutableLiveData<CardIssuanceState> = MutableLiveData(CardIssuanceState.Unknown)
    override val walletCardState: MutableLiveData<IssuanceStep> = MutableLiveData(IssuanceStep.Unknown)

    /**
     * Lazy, so the SDK key manager is only created the first time any member here touches it.
     */
    override val sdkManager by lazy { OrigoKeyManager() }

    /**
     * Limit for the retry loop in handleNoSdkCard's inactive branch; with RETRY_DELAY_INTERVAL
     * between tries, the wait before giving up lasts six intervals.
     */
    private const val MAX_AMOUNT_OF_ATTEMPTS = 6
    /**
     * Set to true once an invitation code or wallet token arrives. The inactive retry loop only
     * keeps going while this is true. It is cleared when a local card is handled or when retrying
     * stops.
     */
    internal var issuingStarted = false
    private var retryAttemptCounter = 0
    /**
     * The ten-second gap between retries, as a Long so it can be passed to delay.
     */
    internal val RETRY_DELAY_INTERVAL = 10.secondsToMillis().toLong()

    fun isScanning() = sdkManager.isScanning()
    /**
     * RefreshSdkCardsAction runs after startup and only checks cards if the endpoint was already
     * set up.
     */
    override fun initAccess() = sdkManager.applicationStartup(RefreshSdkCardsAction)
    override fun addToGoogleWallet() = sdkManager.setupGoogleWallet(AddToWalletCallback)
    override fun destroy() = OrigoBridge.destroy()
    fun isSdkInitialized(): Boolean = sdkManager.isInitialized()

    // Refreshes the endpoint first, then runs the default card check.
    override fun checkCard() {
        // super<CardAccess> picks the interface's default checkCard; a plain call would recurse
        // into this override. The endpoint is refreshed first so the check sees current SDK keys.
        sdkManager.updateEndpoint {
            super<CardAccess>.checkCard()
        }
    }

    /**
     * A local key exists, so any pending issuance is over; the flag and counter are reset before
     * the server state is looked at.
     */
    override fun handleSdkCard(card: OrigoMobileKey, cardApi: BadgeDataJson?) {
        issuingStarted = false
        retryAttemptCounter = 0
        // A null cardApi gives a null state and falls through to else, the same as an unlisted
        // state.
        when (cardApi?.state) {
            CardStatusType.active -> {
                SharryAccess.logAction(
                    target = cardProvider,
                    logLevel = LogLevel.INFO,
                    kibanaMessageType = KibanaMessageType("Access card is active"),
                    message = "Check badges | card in SDK, received card from API, card state ACTIVE"
                )
                cardState.postValue(CardIssuanceState.Placeholder(sdkManager.toAccessCard(card), cardApi))
                sdkManager.onCardChecked()
            }
            CardStatusType.inactive -> {
                SharryAccess.logAction(
                    target = cardProvider,
                    logLevel = LogLevel.ERROR,
                    kibanaMessageType = KibanaMessageType.AccessCardIsNotActive,
                    message = "Check badges | card in SDK, received card from API, card state INACTIVE"
                )
                // cardApi!! cannot throw here, because a matched non-null state means cardApi was
                // not null. Activation is requested and its first callback runs checkCard again;
                // the other callback does nothing.
                with(ApiManager) { cardProvider.activateVirtualCard(
                    cardApi!!.id,
                    false,
                    InactiveCheckCardAction,
                    EmptyAction
                ) }
                cardState.postValue(CardIssuanceState.Validated(sdkManager.toAccessCard(card), cardApi))
                sdkManager.onCardChecked()
            }
            CardStatusType.deactivated -> {
                SharryAccess.logAction(
                    target = cardProvider,
                    logLevel = LogLevel.WARNING,
                    kibanaMessageType = KibanaMessageType.AccessCardIsDeactivated,
                    message = "Check badges | card in SDK, received card from API, card state DEACTIVATED"
                )
                retryAttemptCounter = 0
                // Revoked is posted before the revoke request, and DeactivatedCheckCardCallback
                // runs checkCard whether or not the revoke succeeded.
                cardState.postValue(CardIssuanceState.Revoked)
                with(ApiManager) { cardProvider.revokeVirtualCard(
                    cardApi!!.id,
                    DeactivatedCheckCardCallback
                ) }
            }
            CardStatusType.deactivating -> {
                SharryAccess.logAction(
                    target = cardProvider,
                    logLevel = LogLevel.WARNING,
                    kibanaMessageType = KibanaMessageType.AccessCardIsBeingDeactivating,
                    message = "Check badges | card in SDK, received card from API, card state DEACTIVATING"
                )
                // A deactivating card is still posted as Active with the local key. No call is
                // made, so this state holds until the next check.
                cardState.postValue(CardIssuanceState.Active(sdkManager.toAccessCard(card), cardApi))
            }
            CardStatusType.activating -> {
                SharryAccess.logAction(
                    target = cardProvider,
                    logLevel = LogLevel.WARNING,
                    kibanaMessageType = KibanaMessageType.AccessCardIsBeingActivating,
                    message = "Check badges | card in SDK, received card from API, card state ACTIVATING"
                )
                // An activating card is posted as Issued with the local key, again with no
                // follow-up call.
                cardState.postValue(CardIssuanceState.Issued(sdkManager.toAccessCard(card), cardApi))
            }
            else -> {
                SharryAccess.logAction(
                    target = cardProvider,
                    logLevel = LogLevel.INFO,
                    kibanaMessageType = KibanaMessageType.AccessReadyToGenerateCard,
                    message = "Check badges | card in SDK, card not received, card state UNKNOWN STATE"
                )
                cardState.postValue(CardIssuanceState.ReadyToGenerate)
                // The key manager is told to prepare for generating a card, in step with the
                // ReadyToGenerate state.
                sdkManager.prepareCardGeneration()
            }
        }
    }

    /**
     * No local key exists. Unlike handleSdkCard, nothing is reset up front, so retryAttemptCounter
     * carries over between repeated calls.
     */
    override fun handleNoSdkCard(cardApi: BadgeDataJson?) {
        when (cardApi?.state) {
            CardStatusType.active -> {
                SharryAccess.logAction(
                    target = cardProvider,
                    logLevel = LogLevel.INFO,
                    kibanaMessageType = KibanaMessageType.AccessCardIsAtAnotherDevice,
                    message = "Check badges | no card in SDK, received card from API, card state ACTIVE"
                )
                // The server holds an active card but this device's SDK has none, so it is treated
                // as a card on another device.
                cardState.postValue(CardIssuanceState.DifferentDevice)
            }
            CardStatusType.inactive -> {
                // Example: after issuance starts, the flag is true and the counter is 0. Each
                // inactive result raises the counter and schedules a retry. The call that finds
                // the counter at 6 stops, so there are at most six retries. Without a started
                // issuance it stops at once.
                if (retryAttemptCounter >= MAX_AMOUNT_OF_ATTEMPTS || !issuingStarted) {
                    issuingStarted = false
                    retryAttemptCounter = 0
                    SharryAccess.logAction(
                        target = cardProvider,
                        logLevel = LogLevel.ERROR,
                        kibanaMessageType = KibanaMessageType.AccessExpectingCardFailedAfterTimeout,
                        message = "Check badges | no card in SDK, received card from API, card state INACTIVE, stop retrying"
                    )
                    cardState.postValue(CardIssuanceState.WaitingForRetryIssuing)
                } else {
                    SharryAccess.logAction(
                        target = cardProvider,
                        logLevel = LogLevel.INFO,
                        kibanaMessageType = KibanaMessageType.AccessExpectingCard,
                        message = "Check badges | no card in SDK, received card from API, card state INACTIVE, retry attempt"
                    )
                    retryAttemptCounter++

                    CoroutineRunner.launch {
                        delay(RETRY_DELAY_INTERVAL)
                        sdkManager.updateEndpoint(RetryCheckCardAction)
                    }
                }
            }
            CardStatusType.deactivated -> {
                SharryAccess.logAction(
                    target = cardProvider,
                    logLevel = LogLevel.WARNING,
                    kibanaMessageType = KibanaMessageType.AccessCardIsDeactivated,
                    message = "Check badges | no card in SDK, received card from API, card state REVOKED"
                )
                retryAttemptCounter = 0
                cardState.postValue(CardIssuanceState.Revoked)
                // As in handleSdkCard's deactivated branch: Revoked is posted first, then the
                // revoke request's callback runs checkCard whatever the result.
                with(ApiManager) { cardProvider.revokeVirtualCard(
                    cardApi!!.id,
                    RevokedCheckCardCallback
                ) }
            }
            CardStatusType.deactivating -> {
                SharryAccess.logAction(
                    target = cardProvider,
                    logLevel = LogLevel.WARNING,
                    kibanaMessageType = KibanaMessageType.AccessCardIsBeingDeactivating,
                    message = "Check badges | no card in SDK, received card from API, card state DEACTIVATING"
                )
                // There is no local key, so the state carries a null card next to the server
                // badge.
                cardState.postValue(CardIssuanceState.Active(null, cardApi))
            }
            CardStatusType.activating -> {
                SharryAccess.logAction(
                    target = cardProvider,
                    logLevel = LogLevel.WARNING,
                    kibanaMessageType = KibanaMessageType.AccessCardIsBeingActivating,
                    message = "Check badges | no card in SDK, received card from API, card state ACTIVATING"
                )
                cardState.postValue(CardIssuanceState.Issued(null, cardApi))
            }
            else -> {
                SharryAccess.logAction(
                    target = cardProvider,
                    logLevel = LogLevel.INFO,
                    kibanaMessageType = KibanaMessageType.AccessReadyToGenerateCard,
                    message = "Check badges | no card in SDK, received card from API, card state UNKNOWN STATE"
                )
                cardState.postValue(CardIssuanceState.ReadyToGenerate)
                // As with a local card, an unknown or missing server state prepares the SDK to
                // generate a new card.
                sdkManager.prepareCardGeneration()
            }
        }
    }

    override fun issueCard() {
        // Issuing is posted at once. The API call runs in a coroutine; its String callback gets
        // the invitation code and its no-argument callback posts IssuingFailed.
        cardState.postValue(CardIssuanceState.Issuing)

        CoroutineRunner.launch {
            with(ApiManager) { cardProvider.issueVirtualCard(
                ApiManager.CardProviderApi.VIRTUAL,
                IssueCardInvitationAction,
                MarkCardIssuingAction
            ) }
        }
    }

    override fun issueWalletCard() {
        // The wallet counterpart of issueCard: it asks for a WALLET card, and the outcome is
        // reported on walletCardState instead of cardState.
        walletCardState.postValue(IssuanceStep.Issuing)

        CoroutineRunner.launch {
            with(ApiManager) { cardProvider.issueVirtualCard(
                ApiManager.CardProviderApi.WALLET,
                IssueWalletTokenAction,
                MarkWalletIssuingAction
            ) }
        }
    }

    override fun checkWalletCard() {
        CoroutineRunner.launch {
            // When there is an active wallet card, its Google Wallet card instance id is checked
            // against the server badges. Otherwise the wallet state is reset.
            val walletCard = sdkManager.getActiveWalletCard()

            if (walletCard != null) {
                val cardId = walletCard.provisioningData.googleWallet.cardInstanceId
                WalletCardController.WalletCardHelper.checkWalletBadges(this@HidAccessManager, cardId)
            } else {
                WalletCardController.WalletCardHelper.resetWalletCardState(this@HidAccessManager)
            }
        }
    }

    override fun showWalletCard() {
        // The null-aware chain means nothing happens when there is no active wallet card or it has
        // no deep link id.
        val deepLinkId = sdkManager.getActiveWalletCard()?.provisioningData?.googleWallet?.deepLinkId
        if (deepLinkId != null) sdkManager.viewInGoogleWallet(deepLinkId)
    }

    override fun supportsNfc(context: Context): Boolean = NfcSupportHelper.supportsNfc(context)

    /**
     * Startup callback: once the endpoint setup is complete, the endpoint is refreshed
     * and then both the SDK card and the wallet card are checked.
     */
    object RefreshSdkCardsAction: () -> Unit {
        override fun invoke() {
            // If the endpoint was never set up, for example before any invitation, startup does
            // nothing more.
            if (sdkManager.isEndpointSetupComplete()) {
                sdkManager.updateEndpoint(CheckAllCardsAction)
            }
        }

        // Runs only after the endpoint refresh, so both checks read updated SDK data.
        private object CheckAllCardsAction: () -> Unit {
            override fun invoke() {
                checkCard()
                checkWalletCard()
            }
        }
    }

    object IssueCardInvitationAction: (String) -> Unit {
        override fun invoke(invitationCode: String) {
            // The flag is set before endpoint setup, so the retry loop is ready if the next check
            // finds the server card inactive with no local key yet.
            issuingStarted = true
            sdkManager.setupEndpoint(invitationCode, IssueCardResultCallback)
        }

        private object IssueCardResultCallback: (Boolean) -> Unit {
            /**
             * wasSuccessful is ignored: the endpoint is refreshed and the card checked either way,
             * and the check's result sets the state.
             */
            override fun invoke(wasSuccessful: Boolean) {
                sdkManager.updateEndpoint(CheckCardAfterIssueAction)
            }

            private object CheckCardAfterIssueAction: () -> Unit {
                override fun invoke() {
                    checkCard()
                }
            }
        }
    }

    object IssueWalletTokenAction: (String) -> Unit {
        override fun invoke(issuanceToken: String) {
            issuingStarted = true
            // On success the token is posted and the add-to-Google-Wallet action is started. On
            // failure the endpoint is refreshed and the wallet card checked again.
            sdkManager.setupIssuanceEndpoint(issuanceToken) { wasSuccessful ->
                if (wasSuccessful) {
                    walletCardState.postValue(IssuanceStep.IssuanceToken(issuanceToken))
                    SharryAccess.performAccessWalletAction(cardProvider, WalletCardAction.AddToGoogleWalletAction)
                } else {
                    sdkManager.updateEndpoint(CheckWalletAfterIssueAction)
                }
            }
        }

        private object CheckWalletAfterIssueAction: () -> Unit {
            override fun invoke() {
                checkWalletCard()
            }
        }
    }

    /**
     * No-op passed as activateVirtualCard's second callback in the inactive branch.
     */
    private object EmptyAction: () -> Unit {
        override fun invoke() {}
    }

    private object AddToWalletCallback: (Boolean) -> Unit {
        override fun invoke(wasSuccessful: Boolean) {
            // The wallet card is only checked again after a successful add; a failure leaves
            // walletCardState as it is.
            if (wasSuccessful) checkWalletCard()
        }
    }

    private object InactiveCheckCardAction: () -> Unit {
        override fun invoke() {
            checkCard()
        }
    }

    /**
     * Runs checkCard whatever the revoke outcome, so the state comes from the server again.
     */
    private object DeactivatedCheckCardCallback: (Boolean) -> Unit {
        override fun invoke(wasSuccessful: Boolean) {
            checkCard()
        }
    }

    /**
     * Final step of one retry in the inactive loop: the check it starts can schedule the next
     * retry.
     */
    private object RetryCheckCardAction: () -> Unit {
        override fun invoke() {
            checkCard()
        }
    }

    private object RevokedCheckCardCallback: (Boolean) -> Unit {
        override fun invoke(wasSuccessful: Boolean) {
            checkCard()
        }
    }

    /**
     * Passed as issueVirtualCard's no-argument callback in issueCard; it only posts IssuingFailed.
     */
    private object MarkCardIssuingAction: () -> Unit {
        override fun invoke() {
            cardState.postValue(CardIssuanceState.IssuingFailed)
        }
    }

    /**
     * Same as MarkCardIssuingAction, but for walletCardState in issueWalletCard.
     */
    private object MarkWalletIssuingAction: () -> Unit {
        override fun invoke() {
            walletCardState.postValue(IssuanceStep.IssuingFailed)
        }
    }
}
