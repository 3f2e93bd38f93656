package com.selbevia.origo.wallet.listener

import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse

/** Host-app callback of adding a provisioned card to the phone wallet. */
interface OrigoWalletSetupCallback {
    fun onSuccess(provisionResponse: OrigoProvisionResponse?)

    fun onError(error: OrigoEndpointSetupErrorResponse)
}
