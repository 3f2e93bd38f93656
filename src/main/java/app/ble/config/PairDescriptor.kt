/*
 * A descriptor of kind PAIR with two parameters, each keyed by a string from
 * StringCipher.decodePair: the entries list and the single value. Both go into BaseDescriptor's
 * map through mapOf, so if the two keys were equal only the value would remain.
 */
package app.ble.config

/**
 * Descriptor carrying a list of string entries together with a single string value.
 */
class PairDescriptor(entries: List<String>, value: String) : BaseDescriptor(
    Descriptor.EntryTable.PAIR,
    StringCipher.decodePair(
        "",
        (CipherMask.mask() xor 0xe746d255.toInt()).toChar(),
        (CipherMask.mask() xor 0xe746d24c.toInt()).toChar()
    ) to entries,
    StringCipher.decodePair(
        "",
        (CipherMask.mask() xor 0xe746d28a.toInt()).toChar(),
        (CipherShift.shift() xor 0x9c699737.toInt()).toChar()
    ) to value
) {
    companion object PairHolder {
        @JvmField
        val labelKey: String = StringCipher.decodePair(
            "",
            (CipherMask.mask() xor 0xe746d2c0.toInt()).toChar(),
            (CipherSalt.salt() xor 0x75639).toChar()
        )
    }
}
