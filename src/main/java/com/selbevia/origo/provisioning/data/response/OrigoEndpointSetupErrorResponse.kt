package com.selbevia.origo.provisioning.data.response

import com.selbevia.origo.provisioning.OrigoProvisioning.SetupStatus
import java.io.Serializable

/** The outcome of a wallet setup step, reported to the host app's callbacks. */
class OrigoEndpointSetupErrorResponse(response: SetupStatus) : Serializable {
    val status: SetupStatus = response
}
