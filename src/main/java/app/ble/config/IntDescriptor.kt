/*
 * A descriptor of kind INT whose one parameter maps valueKey to the given default, while
 * getDefaults stays empty as inherited from BaseDescriptor.
 */
package app.ble.config

class IntDescriptor(defaultValue: Int) : BaseDescriptor(
    Descriptor.EntryTable.INT,
    valueKey to defaultValue
) {
    companion object IntHolder {
        val valueKey: String = StringCipher.decodeTriple(
            "",
            (CipherMask.mask() xor 0xe746d2aa.toInt()).toChar(),
            (CipherSeed.seed() xor 0x7f185ef4).toChar(),
            (CipherSalt.salt() xor 0x7563f).toChar()
        )
    }
}
