/*
 * Converts DeviceJson to and from a JSON object whose one key, device_token, maps to the
 * deviceToken property. Reading fails with Moshi's error, naming both names, if the token is a
 * JSON null or the key is missing. A parsed DeviceJson therefore always holds a token. Other keys
 * are skipped.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("device_token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceToken")

    override fun toJson(writer: JsonWriter, value: DeviceJson?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("device_token")
        stringAdapter.toJson(writer, value.deviceToken)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): DeviceJson {
        var deviceToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here at once, rather than at the missing-key check after the
                // loop.
                0 -> deviceToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceToken", "device_token", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"other":1} reaches this point with the token still null and fails as a missing
        // property.
        return DeviceJson(deviceToken ?: throw Util.missingProperty("deviceToken", "device_token", reader))
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeviceJson)"
}
