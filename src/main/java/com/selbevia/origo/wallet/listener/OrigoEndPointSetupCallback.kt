package com.selbevia.origo.wallet.listener

import com.selbevia.origo.api.OrigoMobileKeysCallback
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse

/** Host-app callback of a wallet endpoint setup: the transaction's end, and the setup's result. */
interface OrigoEndPointSetupCallback : OrigoMobileKeysCallback {
    fun onSetupSucceeded()

    fun onSetupFailed(error: OrigoEndpointSetupErrorResponse)
}
