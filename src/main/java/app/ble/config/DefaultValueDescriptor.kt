/*
 * A descriptor of kind SINGLE with no parameters, whose defaults map keyName to -1.
 */
package app.ble.config

/**
 * Descriptor without parameters whose defaults map its key to -1.
 */
class DefaultValueDescriptor : BaseDescriptor(Descriptor.EntryTable.SINGLE) {

    override fun getDefaults(): Map<String, Number> =
        mapOf(keyName to -1)

    companion object {
        // Computed once, when the companion object is first initialised.
        val keyName: String = StringCipher.decodeTriple(
            "",
            (CipherSeed.seed() xor 0x7f185e3d).toChar(),
            (CipherShift.shift() xor 0x9c699755.toInt()).toChar(),
            (CipherSeed.seed() xor 0x7f185ee3).toChar()
        )
    }
}
