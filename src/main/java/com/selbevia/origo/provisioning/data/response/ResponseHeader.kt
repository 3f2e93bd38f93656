/*
 * Status part of an error answer: an optional message and a sub-status code.
 */
package com.selbevia.origo.provisioning.data.response

import com.google.gson.annotations.SerializedName

data class ResponseHeader(
    @SerializedName("statusMessage")
    val statusMessage: String?,
    @SerializedName("subStatusCode")
    val subStatusCode: String
)
