package com.selbevia.origo.wallet.listener

import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse

/** Host-app callback of a wallet endpoint setup. */
interface OrigoEndPointSetupCallback {
    fun onSetupSucceeded()

    fun onSetupFailed(error: OrigoEndpointSetupErrorResponse)
}
