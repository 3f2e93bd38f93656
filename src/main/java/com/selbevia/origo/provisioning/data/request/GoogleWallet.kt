/*
 * Holds mutable type, session ID and version strings that Gson maps to same-named JSON keys.
 */
package com.selbevia.origo.provisioning.data.request

import com.google.gson.annotations.SerializedName

data class GoogleWallet(
    @SerializedName("type")
    var type: String,
    @SerializedName("sessionId")
    var sessionId: String,
    @SerializedName("version")
    var version: String
)
