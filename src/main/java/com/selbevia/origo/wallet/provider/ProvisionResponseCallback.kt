/*
 * An HTTP result callback that forwards a wallet provision answer, with the setup callback and
 * user profile id it was built with, to the provider's static handler.
 */
package com.selbevia.origo.wallet.provider

import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback
import network.origo.OrigoHttpClient
import okhttp3.Response

/** Hands the backend's answer to a wallet provision request to the provider. */
internal class ProvisionResponseCallback(
    private val provider: OrigoWalletDataProvider,
    private val callback: OrigoEndPointSetupCallback?,
    private val userProfileId: String
) : OrigoHttpClient.ResultCallback {
    override fun onResult(code: Int, response: Response?, body: String?) {
        // The body string is dropped; the handler gets the status code and raw Response.
        OrigoWalletDataProvider.handleProvisionResponse(provider, callback, userProfileId, code, response)
    }
}
