package com.selbevia.origo.wallet

import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Reports the result of adding a card to the wallet to the host app's
 * wallet setup callback, then finishes the hosting activity.
 *
 * @param status the card status - if status is active, the success callback receives the
 * provision response. If not active, the add card failed.
 * @param activity the activity hosting the wallet setup
 */
class CardStatusSetupLambda(
    private val status: OrigoProvisioning.CardStatus,
    private val activity: WalletActivityLauncher
) {

    suspend fun runOnScope(cs: CoroutineScope) {
        // Only ACTIVE counts as success; every other status reports ADD_CARD_TO_WALLET_FAILED.
        if (status == OrigoProvisioning.CardStatus.ACTIVE) {
            // The success payload is whatever provisionResponse the activity holds at this moment.
            activity.mobileKeys.origoWalletSetupCallbackListener?.onSuccess(
                provisionResponse = activity.provisionResponse
            )
        } else {
            activity.mobileKeys.origoWalletSetupCallbackListener?.onError(
                error = OrigoEndpointSetupErrorResponse(
                    response = OrigoProvisioning.SetupStatus.ADD_CARD_TO_WALLET_FAILED
                )
            )
        }
        // Finishes in both branches, even when no listener is registered and neither callback
        // runs.
        activity.finish()
    }
}
