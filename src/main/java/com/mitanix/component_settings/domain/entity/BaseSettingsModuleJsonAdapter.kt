/*
 * Reads and writes BaseSettingsModule JSON objects that hold a single enabled key, skipping
 * unknown keys. fromJson uses a one-bit mask to tell an absent key from a present one. A present
 * key, even with a null value, goes to the plain constructor. An absent key goes to the
 * reflectively found default-argument constructor, cached in a volatile field, which sets enabled
 * to false.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import kotlin.jvm.internal.DefaultConstructorMarker

class BaseSettingsModuleJsonAdapter(moshi: Moshi) : JsonAdapter<BaseSettingsModule>() {

    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

    @Volatile
    private var constructor: Constructor<BaseSettingsModule>? = null

    override fun fromJson(reader: JsonReader): BaseSettingsModule {
        reader.beginObject()
        var enabled: Boolean? = null
        // enabled is parameter 0 with bit value 1, so reading it turns -1 and not 1 into -2.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    enabled = booleanAdapter.fromJson(reader)
                    mask = -2
                }
            }
        }
        reader.endObject()
        if (mask == -2) {
            return BaseSettingsModule(enabled)
        }
        // Missing "enabled": use the synthetic constructor that applies the default value.
        var con = constructor
        if (con == null) {
            con = BaseSettingsModule::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            )
            constructor = con
        }
        // Example: {} keeps mask -1 and yields enabled = false, while {"enabled":null} yields
        // enabled = null.
        return con.newInstance(enabled, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: BaseSettingsModule?) {
        writeBaseSettingsModule(writer, value)
    }

    fun writeBaseSettingsModule(writer: JsonWriter, value: BaseSettingsModule?) {
        if (value == null) {
            // Null modules are rejected; apply nullSafe to the adapter to write nullable values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Only the enabled key is written, so other properties of a subclass instance passed here
        // are not written.
        writer.name("enabled"); booleanAdapter.toJson(writer, value.enabled)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BaseSettingsModule)"
}
