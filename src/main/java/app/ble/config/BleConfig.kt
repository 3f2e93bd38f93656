/*
 * Supplies fixed BLE connection settings for a caller-supplied op-code list and turns the
 * tx-power, RSSI, signal and opening-type settings into new Session2 objects. The op-code list is
 * the only state kept, and the other getters return a constant or a string built at call time.
 * createSession reads the same getters, so changing one of them changes every session created
 * afterward. The three name getters pass an empty string and XOR-derived characters to
 * StringCipher.
 */
package app.ble.config

import com.assaabloy.mobilekeys.api.ble.OpeningType
import java.util.UUID

/**
 * Fixed BLE connection settings for the given op codes; also builds new sessions
 * from these settings.
 */
class BleConfig(private val opCodes: List<Int>) : ConnectionSettings, ResultCodes {

    fun createSession(): Session2 {
        // Arguments are positional, so their order must match SessionConfig; with the current
        // getters it receives 1, -39, -65, -65, -75, three false flags, two nulls and the
        // PROXIMITY set.
        val config = SessionConfig(
            1,
            getTxPowerLimit(),
            getRssiFloor(),
            getSignalThreshold(),
            getRssiLimit(),
            false,
            false,
            false,
            null,
            null,
            getOpeningTypes()
        )
        // Each session gets a fresh random UUID, with an empty string and 0 as its last two
        // arguments.
        return Session2(
            UUID.randomUUID(),
            config,
            "",
            0
        )
    }

    override fun autoConnect(): Boolean = false
    override fun getDisconnectionTimeout(): Int = 5000
    override fun getConnectionTimeout(): Int = 2000
    /** Returns an empty EOT payload */
    override fun getEotPayload(): ByteArray = ByteArray(0)

    override fun getScanIntervalMs(): Long = 1000L
    override fun getApduTimeout(): Int = 500
    override fun getApduFragmentTimeout(): Int = 100
    override fun getConnectionPriority(): Int = 0
    override fun isLegacyMode(): Boolean = false
    override fun shouldNegotiateMtu(): Boolean = true
    override fun getFallbackName(): String? = null
    override fun getAlternateName(): String? = null
    override fun getBackupName(): String? = null
    override fun getMaxRetries(): Int = 2
    override fun getMinRetries(): Int = 2
    override fun getRetryCount(): Int = 0

    override fun transportFlags(): Int = 0
    override fun physicalFlags(): Int = 0

    override fun isSecure(): Boolean = true
    override fun isStrictMode(): Boolean = false
    override fun isEnabledByDefault(): Boolean = true
    override fun isDebugMode(): Boolean = false
    /**
     * Built anew on every call, from three characters each got by XOR-ing a Cipher helper value
     * with a constant.
     */
    override fun getDescription(): String = StringCipher.decodeTriple(
        "",
        (CipherMask.mask() xor 0xe746d228.toInt()).toChar(),
        (CipherSeed.seed() xor 0x7f185e45).toChar(),
        (CipherShift.shift() xor 0x9c699732.toInt()).toChar()
    )
    override fun getServiceName(): String = StringCipher.decodePair(
        "",
        (CipherSalt.salt() xor 0x756b0).toChar(),
        (CipherMask.mask() xor 0xe746d24c.toInt()).toChar()
    )
    override fun getCharacteristicName(): String = StringCipher.decodePair(
        "",
        (CipherSeed.seed() xor 0x7f185e52).toChar(),
        (CipherMask.mask() xor 0xe746d24c.toInt()).toChar()
    )

    override fun getOpeningTypes(): Set<OpeningType> = setOf(OpeningType.PROXIMITY)
    override fun getOpCodes(): List<Int> = opCodes
    override fun getMode(): Int = 0
    override fun getSignalThreshold(): Int = -65

    override fun getRssiLimit(): Int = -75
    override fun getTxPowerLimit(): Int = -39
    override fun getRssiFloor(): Int = -65
    override fun getMaxMessageSize(): Int = 302
}
