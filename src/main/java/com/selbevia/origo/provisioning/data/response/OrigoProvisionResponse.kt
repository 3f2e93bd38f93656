package com.selbevia.origo.provisioning.data.response

import com.google.gson.annotations.SerializedName
import com.selbevia.origo.provisioning.OrigoProvisioning.CardStatus
import java.io.Serializable

/** A provisioned wallet card as the backend returns it, with the state the SDK keeps for it. */
class OrigoProvisionResponse(
    @SerializedName("provisioningData")
    val provisioningData: ProvisioningData,
    @SerializedName("cardStatus")
    var cardStatus: CardStatus = CardStatus.PROVISION_NOT_INITIATED,
    @SerializedName("generatedTime")
    var generatedTime: Long = 0L
) : Serializable {

    class ProvisioningData(
        @SerializedName("googleWallet")
        val googleWallet: WalletCard
    ) : Serializable

    class WalletCard(
        @SerializedName("cardInstanceId")
        val cardInstanceId: String,
        @SerializedName("deepLinkId")
        val deepLinkId: String?
    ) : Serializable
}
