/*
 * Reads a JSON string and converts it to an Instant through InstantParser.parse. Nothing is caught
 * here, so anything parse throws reaches the caller. Decoding only; the descriptor is a primitive
 * STRING.
 */
package app.serial.ct

import java.time.Instant
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import time.InstantParser

class InstantSerializer : DeserializationStrategy<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Instant = InstantParser.parse(decoder.decodeString())
}
