/*
 * Reads a JSON string and wraps the raw text unchanged in a Hostname. The descriptor declares a
 * primitive STRING, and the class supports decoding only because it implements
 * DeserializationStrategy alone.
 */
package app.serial.ct

import com.appmattus.certificatetransparency.internal.loglist.model.v3.Hostname
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

class HostnameSerializer : DeserializationStrategy<Hostname> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Hostname", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Hostname = Hostname(decoder.decodeString())
}
