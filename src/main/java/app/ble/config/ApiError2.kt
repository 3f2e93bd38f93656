/*
 * Builds an error descriptor for the API_ERROR table, passing a numeric code, a name and a detail
 * value to BaseDescriptor as three keyed pairs. Both constructors use the same keys, so entries
 * differ only in the name value, which is either a fixed decoded string or the name of the given
 * InternalErrorCode.
 */
package app.ble.config

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

internal class ApiError2 : BaseDescriptor {

    /**
     * The keys are decoded once, when the companion loads, and every instance reuses them, so both
     * constructors write under identical key strings.
     */
    companion object {
        private val codeKey = StringDecoder.decode(
            "",
            (KeyMaskQuaternary.value() xor 0xe746d25b.toInt()).toChar(),
            (KeyMaskSecondary.value() xor 0x7f185ee5).toChar(),
        )
        private val nameKey = StringDecoder.decodeExtended(
            "",
            (KeyMaskPrimary.value() xor 0x9c699700.toInt()).toChar(),
            (KeyMaskQuaternary.value() xor 0xe746d298.toInt()).toChar(),
            (KeyMaskTertiary.value() xor 0x7563b).toChar(),
        )
        private val detailKey = StringDecoder.decode(
            "",
            (KeyMaskTertiary.value() xor 0x75628).toChar(),
            (KeyMaskPrimary.value() xor 0x9c699739.toInt()).toChar(),
        )
    }

    constructor(
        code: Int,
        detail: Int,
    ) : super(
        Descriptor.EntryTable.API_ERROR,
        codeKey to code,
        nameKey to StringDecoder.decode(
            "",
            (KeyMaskPrimary.value() xor 0x9c699783.toInt()).toChar(),
            (KeyMaskPrimary.value() xor 0x9c699736.toInt()).toChar(),
        ),
        detailKey to detail,
    )

    constructor(
        code: Int,
        internalCode: InternalErrorCode,
        detail: Int,
    ) : super(
        Descriptor.EntryTable.API_ERROR,
        codeKey to code,
        nameKey to internalCode.name,
        detailKey to detail,
    )
}
