/*
 * Declarations for BLE reader sessions, with no behaviour of their own. ConnectionSettings is a
 * set of getters that an implementation supplies. SessionConfig and Session2 are immutable holders
 * that are filled through their constructors. Session2 pairs a UUID and a SessionConfig with a
 * reader name and an attempt number. IntentListener is a three-callback contract for event strings
 * and intents.
 */
package app.ble.config

import com.assaabloy.mobilekeys.api.ble.OpeningType
import java.util.UUID

/** The BLE connection settings a reader session runs with. */
interface ConnectionSettings {
    fun autoConnect(): Boolean
    fun getDisconnectionTimeout(): Int
    fun getConnectionTimeout(): Int
    fun getEotPayload(): ByteArray
    fun getScanIntervalMs(): Long
    fun getApduTimeout(): Int
    fun getApduFragmentTimeout(): Int
    fun getConnectionPriority(): Int
    fun isLegacyMode(): Boolean
    fun shouldNegotiateMtu(): Boolean
    fun getFallbackName(): String?
    fun getAlternateName(): String?
    fun getBackupName(): String?
    fun getMaxRetries(): Int
    fun getMinRetries(): Int
    fun getRetryCount(): Int
    fun transportFlags(): Int
    fun physicalFlags(): Int
    fun isSecure(): Boolean
    fun isStrictMode(): Boolean
    fun isEnabledByDefault(): Boolean
    fun isDebugMode(): Boolean
    fun getDescription(): String
    fun getServiceName(): String
    fun getCharacteristicName(): String
    fun getOpeningTypes(): Set<OpeningType>
    fun getOpCodes(): List<Int>
    fun getMode(): Int
    fun getSignalThreshold(): Int
    fun getRssiLimit(): Int
    fun getTxPowerLimit(): Int
    fun getRssiFloor(): Int
    fun getMaxMessageSize(): Int
}

/**
 * ResultCodes declares no members of its own; it only nests the two-value Verdict enum.
 */
interface ResultCodes {
    enum class Verdict { MATCH, NO_MATCH }
}

/**
 * A plain class rather than a data class, so it has no generated equals, copy or toString.
 */
class SessionConfig(
    val version: Int,
    val txPowerLimit: Int,
    val rssiFloor: Int,
    val signalThreshold: Int,
    val rssiLimit: Int,
    val autoConnect: Boolean,
    val legacyMode: Boolean,
    val debugMode: Boolean,
    val name: String?,
    val alternateName: String?,
    val openingTypes: Set<OpeningType>,
)

/**
 * Only a reference to the config is held, so sessions built with the same SessionConfig object
 * share it.
 */
class Session2(val id: UUID, val config: SessionConfig, val readerName: String, val attempt: Int)

/**
 * onBroadcast accepts a null intent, while onReceive always gets one and onMessage gets none.
 */
interface IntentListener {
    fun onBroadcast(event: String, intent: android.content.Intent?)
    fun onMessage(event: String)
    fun onReceive(event: String, intent: android.content.Intent)
}
