/*
 * Gson shape of a failed provision answer; responseHeader is null when absent.
 */
package com.selbevia.origo.provisioning.data.response

import com.google.gson.annotations.SerializedName

data class OrigoProvisionErrorResponse(
    @SerializedName("responseHeader")
    val responseHeader: ResponseHeader?
)
