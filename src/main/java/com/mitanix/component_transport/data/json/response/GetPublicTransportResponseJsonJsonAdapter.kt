/*
 * Reads and writes GetPublicTransportResponseJson with Moshi by hand, field by field. The reader
 * pass walks one JSON object, keeps only the "transports" key, and delegates each list to a list
 * adapter taken from the Moshi instance. The writer pass emits the same single key. Both
 * directions reject nulls rather than producing a partial object.
 */
package com.mitanix.component_transport.data.json.response

import com.mitanix.component_transport.data.json.entity.PublicTransportJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "RemoveRedundantQualifierName",
    "SpellCheckingInspection",
    "LocalVariableName",
    "RedundantSemicolon",
    "LocalVariableName",
    "PropertyName"
)
public class GetPublicTransportResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPublicTransportResponseJson>() {
    /**
     * Pre-encoded key table: selectName returns 0 for "transports" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("transports")

    /**
     * List element decoding is delegated to whatever adapter Moshi has registered for
     * PublicTransportJson.
     */
    private val transportsAdapter: JsonAdapter<List<PublicTransportJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PublicTransportJson::class.java),
            emptySet(), "transports")

    /**
     * The initial capacity of 52 only sizes the builder; the result is the fixed label
     * "GeneratedJsonAdapter(GetPublicTransportResponseJson)".
     */
    override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("GetPublicTransportResponseJson").append(')')
        }

    /**
     * If "transports" appears twice, the later value overwrites the earlier one. Example:
     * {"transports":[],"x":1} yields an empty list, because "x" is skipped.
     */
    override fun fromJson(reader: JsonReader): GetPublicTransportResponseJson {
        var transports: List<PublicTransportJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for the key fails here, before the object is finished.
                0 -> transports = transportsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("transports", "transports", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is detected only after the whole object is consumed, so {} fails here with
        // a missing-property error.
        return GetPublicTransportResponseJson(
            transports = transports ?: throw Util.missingProperty("transports", "transports",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetPublicTransportResponseJson?) {
        // Null input is refused; callers that need to write null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transports")
        transportsAdapter.toJson(writer, value.transports)
        writer.endObject()
    }
}
