/*
 * Reads and writes GuestbookSettingsModule JSON objects with a single enabled key, discarding
 * unrecognised keys with their values. Since enabled has no default in the constructor, every read
 * ends in one direct constructor call, with no mask bookkeeping.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GuestbookSettingsModuleJsonAdapter(moshi: Moshi) : JsonAdapter<GuestbookSettingsModule>() {

    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

    override fun fromJson(reader: JsonReader): GuestbookSettingsModule {
        reader.beginObject()
        var enabled: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If enabled appears more than once, each read replaces the previous one.
                0 -> enabled = booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // {} produces enabled = null, not false, because this class declares no default for the
        // parameter.
        return GuestbookSettingsModule(enabled = enabled)
    }

    override fun toJson(writer: JsonWriter, value: GuestbookSettingsModule?) {
        writeGuestbookSettingsModule(writer, value)
    }

    fun writeGuestbookSettingsModule(writer: JsonWriter, value: GuestbookSettingsModule?) {
        if (value == null) {
            // A null module throws; wrap the adapter with nullSafe to write null as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled"); booleanAdapter.toJson(writer, value.enabled)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GuestbookSettingsModule)"
}
