/*
 * Sends the app's card requests to the access API for a CardProvider: it activates, lists, issues
 * and revokes virtual and wallet cards. Each request goes through enqueue with three handlers: one
 * for a response, one for an error that carries getError(), and a third that logs a network error.
 * The numbers of activated cards are kept as a string set in SharryAccess.sharedPreferences. That
 * set is written when an activation succeeds and when fetched badges are active, and it is read to
 * skip activations already done. Results reach callers through their lambdas and through values
 * posted to SharryAccess.userMessage and the revoking states.
 */
package com.mitanix.library_access.manager

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.library_access.SharryAccess
import com.mitanix.library_access.data.json.request.IssueCardRequestJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import network.AccessApi
import request.enqueue
import access.RevokeState
import access.card.issuance.UnlockState

object ApiManager {
    /**
     * The AccessApi is read from SharryAccess on first use only, so SharryAccess must be set up
     * before the first request. After that, the lazy value keeps returning that same instance.
     */
    private val accessApiLazy: Lazy<AccessApi> = lazy {
        SharryAccess.accessApiInstance
    }

    private val accessApi: AccessApi
        get() {
            return accessApiLazy.value
        }

    // Guards against starting a second activation while one is still running
    private var activating = false

    /**
     * This is a read-modify-write: the current set is copied into a new mutable set, the number is
     * added and the whole set is written back with apply(), which saves asynchronously. The copy
     * matters because the set returned by getStringSet must not be modified in place. Adding a
     * number already present leaves the set unchanged.
     */
    private fun storeActivatedCard(cardNumber: String) {
        SharryAccess.sharedPreferences.edit().apply {
            putStringSet("activatedCards",
                getActivatedCards().toMutableSet().apply {
                    add(cardNumber)
                })
            apply()
        }
    }

    /**
     * Returns an empty set when nothing has been stored; the elvis operator also turns a null from
     * getStringSet into an empty set.
     */
    fun getActivatedCards(): Set<String> =
        SharryAccess.sharedPreferences.getStringSet("activatedCards", emptySet()) ?: setOf()

    /**
     * Sends a request only when no other activation is running and either force is true or the
     * number is not yet stored. For example, if "A" is already stored and force is false, the
     * method returns at once and calls neither onActivated nor onActivationFailed. The same
     * happens while activating is true.
     */
    fun CardProvider.activateVirtualCard(cardNumber: String, force: Boolean = false, onActivated: () -> Unit, onActivationFailed: () -> Unit) {
        if (activating) {
            return
        }
        if (force || !getActivatedCards().contains(cardNumber)) {
            // Set before the request and cleared in each of the three handlers. Without that
            // reset, every later activation would return early.
            activating = true
            SharryAccess.logAction(this, LogLevel.INFO, KibanaMessageType("App triggered activate card"), "App triggered activate card")
            enqueue(
                accessApi.activateCard(SharryAccess.userUuidCallback()!!, cardNumber, "active"),
                { response, _ ->
                    if (response.body() != null) {
                        SharryAccess.logAction(
                            this,
                            LogLevel.INFO,
                            KibanaMessageType("Access card activated"),
                            "Activate virtual card | " + response.message()
                        )
                        // The number is stored before onActivated runs, so the callback already
                        // sees it in getActivatedCards().
                        storeActivatedCard(cardNumber)
                        onActivated()
                    } else {
                        SharryAccess.logAction(
                            this,
                            LogLevel.ERROR,
                            KibanaMessageType("Access card not activated"),
                            "Activate virtual card | Access card not activated | " + response.message()
                        )
                        onActivationFailed()
                    }
                    activating = false
                },
                {
                    SharryAccess.logAction(
                        this,
                        LogLevel.ERROR,
                        KibanaMessageType("Access card activation failed"),
                        "Activate virtual card | Access card activation failed | " + it.getError()
                    )
                    onActivationFailed()
                    activating = false
                },
                {
                    SharryAccess.logAction(
                        this,
                        LogLevel.ERROR,
                        KibanaMessageType.AccessNetworkError,
                        "Activate virtual card | activateVirtualCard request"
                    )
                    onActivationFailed()
                    activating = false
                },
            )
        }
    }

    /**
     * A null or empty badge list goes to onEmpty. Otherwise the badges are reported through
     * onBadges. An error response passes its HTTP code to onError, while the network-failure path
     * passes null.
     */
    fun CardProvider.fetchBadges(badgeListCallback: BadgeListCallback) {
        enqueue(
            accessApi.getBadges(SharryAccess.userUuidCallback()!!),
            { response, _ ->
                if (response.body().isNullOrEmpty()) {
                    SharryAccess.logAction(this, LogLevel.INFO, KibanaMessageType("Get badges for user API no card"), "Check badges | " + response.message())
                    badgeListCallback.onEmpty()
                } else {
                    SharryAccess.logAction(this, LogLevel.INFO, KibanaMessageType("Get badges for user API success"), "Check badges | Badges received")
                    // Only badges whose state is active are recorded as activated. Later
                    // activateVirtualCard calls for those ids are skipped unless force is true.
                    response.body()!!.filter {
                        it.state == CardStatusType.active
                    }.forEach {
                        storeActivatedCard(it.id)
                    }
                    // The full list is passed on, including badges that are not active.
                    badgeListCallback.onBadges(badges = response.body()!!)
                }
            }, {
                SharryAccess.logAction(this, LogLevel.ERROR, KibanaMessageType("Could not get badges for user API"), "Check badges | " + it.getError())
                badgeListCallback.onError(it.getHttpResponseCode())
            }, {
                SharryAccess.logAction(this, LogLevel.ERROR, KibanaMessageType.AccessNetworkError, "Check badges | getVirtualCardNumber request")
                badgeListCallback.onError(null)
            },
        )
    }

    /**
     * Issuing takes two chained requests. First the user's card formats are fetched and one format
     * id is chosen; then a card is issued with that id, and the invitation code from that second
     * response is returned to the caller.
     */
    fun CardProvider.issueVirtualCard(cardProvider: CardProviderApi, onInvitationCodeReceived: (String) -> Unit, onIssuingFailed: () -> Unit) {
        SharryAccess.logAction(this, LogLevel.INFO, KibanaMessageType.AccessUserTriggeredIssueCard, KibanaMessageType.AccessUserTriggeredIssueCard.message)

        enqueue(
            accessApi.getCardFormats(SharryAccess.userUuidCallback()!!),
            { response, _ ->

                val cardFormatId =
                    response.body()!!.firstOrNull { it.provider == BuildingConfig.providerPrefix?.lowercase() + (if (cardProvider == CardProviderApi.WALLET) "-google-wallet" else "") && it.type == "VIRTUAL".lowercase() }?.id

                // When no format matches, the issue request is not sent and neither callback is
                // called.
                cardFormatId?.let {
                    enqueue(
                        accessApi.issueCard(SharryAccess.userUuidCallback()!!, IssueCardRequestJson(cardFormatId)),
                        { response, _ ->
                            val invitationCode = response.body()?.invitationCode
                            // A null or blank code is treated as a failure. It posts
                            // IssuingCardFailed to userMessage before calling onIssuingFailed.
                            if (!invitationCode.isNullOrBlank()) {
                                SharryAccess.logAction(this, LogLevel.INFO, KibanaMessageType("Invitation code received"), "Issue virtual card | Invitation code received")
                                onInvitationCodeReceived(response.body()!!.invitationCode!!)
                            } else {
                                SharryAccess.logAction(
                                    this,
                                    LogLevel.INFO,
                                    KibanaMessageType.AccessFailedGenerateCardApiError,
                                    "Issue virtual card | Invitation code not received"
                                )
                                SharryAccess.userMessage.postValue(UnlockState.IssuingCardFailed)
                                onIssuingFailed()
                            }
                        },
                        {
                            SharryAccess.logAction(this, LogLevel.ERROR, KibanaMessageType.AccessFailedGenerateCardApiError, "Issue virtual card | " + it.getError())
                            // Only the error path posts the error to userMessage; the
                            // network-failure path just calls onIssuingFailed.
                            SharryAccess.userMessage.postValue(UnlockState.UnlockFailed(it))
                            onIssuingFailed()
                        },
                        {
                            SharryAccess.logAction(this, LogLevel.ERROR, KibanaMessageType.AccessNetworkError, "Issue virtual card | issueVirtualCard request")
                            onIssuingFailed()
                        },
                    )
                }
            },
            {
                // Failures while fetching formats are logged and reported through onIssuingFailed.
                SharryAccess.logAction(this, LogLevel.ERROR, KibanaMessageType.AccessNetworkError, it.getError().toString())
                onIssuingFailed()
            },
            {
                SharryAccess.logAction(this, LogLevel.ERROR, KibanaMessageType.AccessNetworkError, "Issue virtual card | getCardFormatsForUser request")
                onIssuingFailed()
            },
        )
    }

    /**
     * Chooses which provider string the card format must match in issueVirtualCard; only WALLET
     * adds the wallet suffix.
     */
    enum class CardProviderApi {
        VIRTUAL,
        WALLET
    }

    /**
     * InProgress is posted before the request, and each of the three handlers posts Done. A UI
     * watching isCardRevoking therefore always leaves the progress state once a handler runs.
     * success is optional and receives true only from the response handler.
     */
    fun CardProvider.revokeVirtualCard(cardNumber: String, success: ((Boolean) -> Unit)?) {
        SharryAccess.isCardRevoking.postValue(RevokeState.InProgress(this))
        enqueue(
            accessApi.revokeVirtualCard(SharryAccess.userUuidCallback()!!, cardNumber),
            { response, _ ->
                SharryAccess.logAction(
                    this,
                    LogLevel.INFO,
                    KibanaMessageType("Revoke access card successful"),
                    "Revoke virtual card | " + response.message()
                )
                // The endpoint is unregistered only after a revoke gets a response. The error and
                // network-failure paths leave it registered.
                accessManager.unregisterEndpoint()
                SharryAccess.isCardRevoking.postValue(RevokeState.Done)
                success?.invoke(true)
            },
            { error ->
                SharryAccess.logAction(
                    this,
                    LogLevel.ERROR,
                    KibanaMessageType("Revoke access card failed"),
                    "Revoke virtual card | " + error.getError()
                )
                // Done is posted and the caller is told false before the error is published to
                // userMessage.
                SharryAccess.isCardRevoking.postValue(RevokeState.Done)
                success?.invoke(false)
                SharryAccess.userMessage.postValue(UnlockState.UnlockFailed(error))
            },
            {
                SharryAccess.logAction(this, LogLevel.ERROR, KibanaMessageType.AccessNetworkError, "Revoke virtual card | revokeVirtualCard request")
                SharryAccess.isCardRevoking.postValue(RevokeState.Done)
                success?.invoke(false)
            },
        )
    }

    /**
     * Follows the same steps as revokeVirtualCard. The differences are that the request targets
     * the wallet endpoint with both badge and device ids, and progress goes to
     * isWalletCardRevoking.
     */
    fun CardProvider.revokeWalletCard(badgeId: String, deviceId: String, success: ((Boolean) -> Unit)?) {
        SharryAccess.isWalletCardRevoking.postValue(RevokeState.InProgress(this))
        // Re-emits the current wallet card state
        accessWalletManager.walletCardState.postValue(accessWalletManager.walletCardState.value)
        enqueue(
            accessApi.revokeWalletCard(SharryAccess.userUuidCallback()!!, badgeId, deviceId),
            { response, _ ->
                SharryAccess.logAction(
                    this,
                    LogLevel.INFO,
                    KibanaMessageType("Revoke wallet card successful"),
                    "Revoke virtual card | " + response.message()
                )
                // As in revokeVirtualCard, the endpoint is unregistered only after a response, and
                // this happens before Done is posted and success(true) is called.
                accessManager.unregisterEndpoint()
                SharryAccess.isWalletCardRevoking.postValue(RevokeState.Done)
                success?.invoke(true)
            },
            { error ->
                SharryAccess.logAction(
                    this,
                    LogLevel.ERROR,
                    KibanaMessageType("Revoke wallet card failed"),
                    "Revoke virtual card | " + error.getError()
                )
                SharryAccess.isWalletCardRevoking.postValue(RevokeState.Done)
                success?.invoke(false)
                SharryAccess.userMessage.postValue(UnlockState.UnlockFailed(error))
            },
            {
                // A network failure reports false to the caller but posts nothing to userMessage.
                SharryAccess.logAction(this, LogLevel.ERROR, KibanaMessageType.AccessNetworkError, "Revoke virtual card | revokeWalletCard request")
                SharryAccess.isWalletCardRevoking.postValue(RevokeState.Done)
                success?.invoke(false)
            },
        )
    }
}
