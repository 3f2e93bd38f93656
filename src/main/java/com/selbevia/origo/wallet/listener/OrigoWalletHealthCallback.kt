package com.selbevia.origo.wallet.listener

import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse

/** Host-app callback of the wallet readiness check: the result and, when ready, the linking token. */
interface OrigoWalletHealthCallback {
    fun onResult(result: OrigoEndpointSetupErrorResponse, linkingToken: String?)
}
