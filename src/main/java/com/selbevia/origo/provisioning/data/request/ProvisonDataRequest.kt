/*
 * Gson body of a wallet provision request: issuer, user profile, push id and capability list, with
 * nested device, Google Wallet, SDK and identity parts, each under its SerializedName key.
 */
package com.selbevia.origo.provisioning.data.request

import com.google.gson.annotations.SerializedName

data class ProvisonDataRequest(
    @SerializedName("issuer")
    var issuer: String,
    @SerializedName("deviceProperties")
    var deviceProperties: DeviceProperties,
    @SerializedName("googleWallet")
    var googleWallet: GoogleWallet,
    @SerializedName("userProfileId")
    var userProfileId: String,
    @SerializedName("capabilities")
    var capabilities: List<String>,
    @SerializedName("sdkProperties")
    var sdkProperties: OrigoSdkProperties,
    @SerializedName("pushId")
    var pushId: String,
    @SerializedName("identityPositioning")
    var identityPositioning: IdentityPositioning
)
