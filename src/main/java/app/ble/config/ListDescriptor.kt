/*
 * A descriptor of kind LIST with one parameter, mapping a key from StringCipher.decodePair to the
 * given entries.
 */
package app.ble.config

/**
 * Descriptor carrying a list of string entries.
 */
class ListDescriptor(entries: List<String>) : BaseDescriptor(
    Descriptor.EntryTable.LIST,
    StringCipher.decodePair(
        "",
        (CipherShift.shift() xor 0x9c6997fc.toInt()).toChar(),
        (CipherMask.mask() xor 0xe746d248.toInt()).toChar()
    ) to entries
) {
    companion object Holder {
        @JvmField
        val listKey: String = StringCipher.decodePair(
            "",
            (CipherSeed.seed() xor 0x7f185e38).toChar(),
            (CipherMask.mask() xor 0xe746d24c.toInt()).toChar()
        )
    }
}
