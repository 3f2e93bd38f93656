package com.selbevia.origo.provisioning

/** Wallet provisioning states and setup results of the SDK. */
class OrigoProvisioning {

    /** State of a card provisioned to the phone wallet. */
    enum class CardStatus {
        ACTIVE,
        REVOKED,
        PROVISION_NOT_INITIATED,
        PROVISION_INITIATED
    }

    /** Result of a wallet setup or wallet health check. */
    enum class SetupStatus {
        WALLET_READY_TO_USE,
        OS_NOT_COMPATIBLE,
        DEVICE_NOT_COMPATIBLE,
        PLAY_SERVICE_NOT_SUPPORTED,
        TAP_AND_PAY_NO_ACTIVE_WALLET,
        TAP_AND_PAY_UNAVAILABLE,
        ADD_CARD_TO_WALLET_FAILED,
        INVALID_APPLICATION_ID,
        INVALID_ISSUANCE_TOKEN,
        ISSUANCE_TOKEN_EXPIRED,
        MULTIPLE_WALLET_NOT_SUPPORTED,
        UNSUPPORTED_REQUEST,
        INTERNAL_SERVER_ERROR,
        NETWORK_ERROR,
        UNKNOWN_ERROR
    }
}
