/*
 * Converts RefreshTokenRequestJson to and from a JSON object with Moshi. toJson writes client_id,
 * refresh_token and the constant grant_type, in that order. fromJson reads only the first two keys
 * and skips any other name, grant_type included, because the class sets that value itself. Both
 * read keys must be present and non-null. If a key appears twice, the later value wins.
 */
package com.mitanix.baseapp.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshTokenRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RefreshTokenRequestJson>() {
    /**
     * Indexes 0 and 1 here are the branches of fromJson's when. grant_type is left out, so on
     * reading it falls to -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("client_id", "refresh_token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "client_id")

    override fun toJson(writer: JsonWriter, value: RefreshTokenRequestJson?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("client_id")
        stringAdapter.toJson(writer, value.client_id)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refresh_token)
        writer.name("grant_type")
        stringAdapter.toJson(writer, value.grant_type)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): RefreshTokenRequestJson {
        var clientId: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once. A key that never appears throws missingProperty only
                // after the whole object has been read.
                0 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("client_id", "client_id", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refresh_token", "refresh_token", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RefreshTokenRequestJson(
            clientId ?: throw Util.missingProperty("client_id", "client_id", reader),
            refreshToken ?: throw Util.missingProperty("refresh_token", "refresh_token", reader),
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(RefreshTokenRequestJson)"
}
