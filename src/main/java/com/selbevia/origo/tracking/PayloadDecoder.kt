/*
 * Reads a BLE device's payload and returns the first field whose header byte has a high nibble of
 * 2 as a String. It returns an empty string when the payload is null or when no such header is
 * found.
 */
package com.selbevia.origo.tracking

import com.selbevia.origo.api.ble.BleDevice
import codec.LengthDecoder
import java.nio.ByteBuffer

object PayloadDecoder {

    @JvmStatic
    fun extractString(device: BleDevice): String {
        val payloadRaw: ByteArray? = device.readPayload()
        return if (payloadRaw == null) ""
        else {
            val payloadBuf = ByteBuffer.wrap(payloadRaw)
            while (payloadBuf.hasRemaining()) {
                val b = payloadBuf.get().toInt() and 255
                // Any byte can be a header, so bytes before the match are skipped one at a time;
                // for example 0x23 matches and passes a low nibble of 3 to LengthDecoder.
                if (((b shr 4) and 15).toByte() == 2.toByte()) {
                    val slice = payloadBuf.slice()
                    val length = b and 15
                    // The slice begins just after the header byte, so endPos counts bytes from
                    // there and also moves the outer buffer past the field.
                    val endPos = LengthDecoder.decodeLength(slice.limit(), length.toByte())
                    slice.limit(endPos)
                    payloadBuf.position(payloadBuf.position() + endPos)
                    val decodedBytes = ByteArray(slice.remaining())
                    slice[decodedBytes]
                    return String(decodedBytes)
                }
            }
            return ""
        }
    }
}
