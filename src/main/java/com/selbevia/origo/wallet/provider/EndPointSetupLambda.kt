/*
 * Holds an optional endpoint setup callback and, when run in a coroutine, tells it the mobile keys
 * transaction completed.
 */
package com.selbevia.origo.wallet.provider

import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import kotlinx.coroutines.CoroutineScope

class EndPointSetupLambda(
    private val callback: OrigoEndPointSetupCallback?) {

    suspend fun runOnScope(cs: CoroutineScope) {
        // With a null callback nothing is notified.
        callback?.handleMobileKeysTransactionCompleted()
    }
}
