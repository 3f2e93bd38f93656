/*
 * Gson request part carrying the SDK's user agent string.
 */
package com.selbevia.origo.provisioning.data.request

import com.google.gson.annotations.SerializedName

data class OrigoSdkProperties(
    @SerializedName("userAgent")
    var userAgent: String
)
