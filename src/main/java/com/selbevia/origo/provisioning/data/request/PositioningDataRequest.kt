/*
 * Gson body of a positioning-data request: a key and value plus the SDK, device and identity
 * parts.
 */
package com.selbevia.origo.provisioning.data.request

import com.google.gson.annotations.SerializedName

data class PositioningDataRequest(
    @SerializedName("key")
    var key: String,
    @SerializedName("value")
    var value: String,
    @SerializedName("sdkProperties")
    var sdkProperties: OrigoSdkProperties,
    @SerializedName("deviceProperties")
    var deviceProperties: DeviceProperties,
    @SerializedName("identityPositioning")
    var identityPositioning: IdentityPositioning
)
