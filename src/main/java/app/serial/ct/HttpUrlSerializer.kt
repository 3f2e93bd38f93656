/*
 * Reads a JSON string and parses it with OkHttp's toHttpUrl, which throws IllegalArgumentException
 * for text that is not a valid http or https URL. Only deserialization is supported.
 */
package app.serial.ct

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class HttpUrlSerializer : DeserializationStrategy<HttpUrl> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("HttpUrl", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): HttpUrl = decoder.decodeString().toHttpUrl()
}
