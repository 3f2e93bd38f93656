package codec

/** Length of an advertisement element: the length nibble, cut to the bytes that are left. */
object LengthDecoder {
    @JvmStatic
    fun decodeLength(remaining: Int, length: Byte): Int = minOf(remaining, length.toInt() and 0xFF)
}
