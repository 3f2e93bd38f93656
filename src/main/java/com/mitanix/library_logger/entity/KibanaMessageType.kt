/*
 * Identifies the kind of a logged event by its message text alone. Two instances with the same
 * text are equal and hash alike, so a kind built on the spot, such as the "Access action" one,
 * matches any other built from the same text. toString gives the bare text. The companion holds
 * shared instances for the common kinds, created once when the companion is first used.
 */
package com.mitanix.library_logger.entity

/** The kind of a logged event, named by its message; the common kinds are listed below. */
class KibanaMessageType(val message: String) {

    /**
     * Equality compares the text, not identity, and case matters, so KibanaMessageType("Ready to
     * generate card") equals AccessReadyToGenerateCard but "ready to generate card" does not.
     */
    override fun equals(other: Any?) = other is KibanaMessageType && other.message == message

    /**
     * The hash comes from the same text as equals, which keeps instances usable as map keys and
     * set members.
     */
    override fun hashCode() = message.hashCode()

    override fun toString() = message

    /**
     * These texts are what reach the logs and what equality compares, so editing one changes both
     * the log output and which instances match it.
     */
    companion object {
        val AccessScanning = KibanaMessageType("Access scanning")
        val AccessStoppedScanning = KibanaMessageType("Access stopped scanning")
        /**
         * The property name and its text differ here, and comparisons go by the text.
         */
        val AccessErrorSeosSDK = KibanaMessageType("Access error SDK")
        val AccessSeosUpdated = KibanaMessageType("Access SDK updated")
        val AccessSeosUpdatedNoCard = KibanaMessageType("Access SDK updated, no card")
        val AccessNetworkError = KibanaMessageType("Access network error")
        val AccessUserTriggeredIssueCard = KibanaMessageType("User triggered issue card")
        val AccessFailedGenerateCardApiError = KibanaMessageType("Failed to generate card, API error")
        val AccessCardIsNotActive = KibanaMessageType("Access card is not active")
        val AccessCardIsDeactivated = KibanaMessageType("Access card is deactivated")
        val AccessCardIsBeingActivating = KibanaMessageType("Access card is being activated")
        val AccessCardIsBeingDeactivating = KibanaMessageType("Access card is being deactivated")
        val AccessReadyToGenerateCard = KibanaMessageType("Ready to generate card")
        val AccessCardIsAtAnotherDevice = KibanaMessageType("Access card is at another device")
        val AccessExpectingCard = KibanaMessageType("Expecting card")
        val AccessExpectingCardFailedAfterTimeout = KibanaMessageType("Expecting card failed after timeout")
        val AccessAnotherUserCard = KibanaMessageType("Card of another user")
        val AccessGetSdkCard = KibanaMessageType("Get SDK card")
        val BleIsNotAllowed = KibanaMessageType("Bluetooth is not allowed")
        val BleTurnedOff = KibanaMessageType("Bluetooth turned off")
        val BleTurnedOn = KibanaMessageType("Bluetooth turned on")
        val NfcIsNotSupported = KibanaMessageType("NFC is not supported")
        val NfcTurnedOff = KibanaMessageType("NFC turned off")
        val NfcTurnedOn = KibanaMessageType("NFC turned on")
        val NotificationReceivedRemoteNotification = KibanaMessageType("Remote notification received")
        val NotificationReceivedNotValidRemoteNotification = KibanaMessageType("Invalid remote notification received")
        val NotificationRegisteringDeviceToken = KibanaMessageType("Registering device token")
    }
}
