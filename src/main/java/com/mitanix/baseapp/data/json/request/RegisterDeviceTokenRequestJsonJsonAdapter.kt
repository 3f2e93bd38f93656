/*
 * Reads and writes RegisterDeviceTokenRequestJson as {"device": ...}, handing the nested object to
 * the DeviceJson adapter that Moshi supplies. toJson refuses a null value. fromJson keeps the last
 * device value it sees and skips every other key. It requires device to be present and not null.
 */
package com.mitanix.baseapp.data.json.request

import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegisterDeviceTokenRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterDeviceTokenRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("device")

    /**
     * The nested DeviceJson is delegated; this adapter never reads or writes its fields itself.
     */
    private val deviceAdapter: JsonAdapter<DeviceJson> = moshi.adapter(DeviceJson::class.java, emptySet(), "device")

    override fun toJson(writer: JsonWriter, value: RegisterDeviceTokenRequestJson?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("device")
        deviceAdapter.toJson(writer, value.device)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): RegisterDeviceTokenRequestJson {
        var device: DeviceJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A duplicate device key overwrites the earlier value. A JSON null throws here
                // rather than at the end.
                0 -> device = deviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RegisterDeviceTokenRequestJson(device ?: throw Util.missingProperty("device", "device", reader))
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegisterDeviceTokenRequestJson)"
}
