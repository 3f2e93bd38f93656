/*
 * Maps a token response JSON object to TokenResponseJson and back. access_token and refresh_token
 * must be present, non-null strings. expires may be missing or null, and in both cases it ends up
 * null. Unknown keys are skipped. toJson hands all three keys to the writer in constructor order.
 */
package com.mitanix.baseapp.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<TokenResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "refresh_token", "expires")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "access_token")

    /**
     * Only the declared type differs from stringAdapter. It lets a JSON null for expires be kept
     * rather than thrown on.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "expires")

    override fun toJson(writer: JsonWriter, value: TokenResponseJson?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value.access_token)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refresh_token)
        writer.name("expires")
        // A null expires is passed to the writer as a JSON null. The writer drops it, name
        // included, when it does not serialize nulls.
        nullableStringAdapter.toJson(writer, value.expires)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): TokenResponseJson {
        var accessToken: String? = null
        var refreshToken: String? = null
        var expires: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"access_token":null,...} fails here. {"refresh_token":"r"} alone gets
                // through the loop and fails at the return, for access_token.
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("access_token", "access_token", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refresh_token", "refresh_token", reader)
                // There is no check here, so a missing expires and a null one both leave the local
                // null.
                2 -> expires = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TokenResponseJson(
            accessToken ?: throw Util.missingProperty("access_token", "access_token", reader),
            refreshToken ?: throw Util.missingProperty("refresh_token", "refresh_token", reader),
            expires,
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(TokenResponseJson)"
}
