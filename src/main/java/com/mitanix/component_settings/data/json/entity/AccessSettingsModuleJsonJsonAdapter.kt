/*
 * Reads and writes AccessSettingsModuleJson with Moshi. fromJson matches each key against eight
 * options, decodes booleans through one shared Boolean adapter and strings through one shared
 * String adapter, and skips unknown keys. Nothing is required, so a missing key and a JSON null
 * both leave the field null. toJson emits all eight keys in the same order as the options.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccessSettingsModuleJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessSettingsModuleJson>() {
    /**
     * Option order fixes the selectName indices 0 to 7 used in fromJson; inserting or reordering a
     * name here needs the same change in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("acs_photo_enabled", "enabled",
        "lock_code", "elevators_precall_enabled", "elevators_precall_default",
        "mobile_cards_support", "single_badge_enabled", "single_badge_plastic_unknown")

    /**
     * One adapter serves all six Boolean fields; javaObjectType requests the boxed Boolean so a
     * JSON null decodes to null, and "acs_photo_enabled" names only the first field that uses it.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "acs_photo_enabled")

    /**
     * Shared by lock_code and mobile_cards_support.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "lock_code")

    override fun fromJson(reader: JsonReader): AccessSettingsModuleJson {
        // All start null; a key absent from the JSON keeps its null, and a repeated key keeps the
        // last value read.
        var acsPhotoEnabled: Boolean? = null
        var enabled: Boolean? = null
        var lock_code: String? = null
        var elevators_precall_enabled: Boolean? = null
        var elevators_precall_default: Boolean? = null
        var mobile_cards_support: String? = null
        var single_badge_enabled: Boolean? = null
        var singleBadgePlasticUnknown: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> acsPhotoEnabled = booleanAdapter.fromJson(reader)
                1 -> enabled = booleanAdapter.fromJson(reader)
                2 -> lock_code = stringAdapter.fromJson(reader)
                3 -> elevators_precall_enabled = booleanAdapter.fromJson(reader)
                4 -> elevators_precall_default = booleanAdapter.fromJson(reader)
                5 -> mobile_cards_support = stringAdapter.fromJson(reader)
                6 -> single_badge_enabled = booleanAdapter.fromJson(reader)
                7 -> singleBadgePlasticUnknown = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned:
                    // {"enabled":true,"x":{"a":1},"mobile_cards_support":"y"} drops the whole
                    // nested object under "x" and then reads mobile_cards_support.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccessSettingsModuleJson(
                acs_photo_enabled = acsPhotoEnabled,
                enabled = enabled,
                lock_code = lock_code,
                elevators_precall_enabled = elevators_precall_enabled,
                elevators_precall_default = elevators_precall_default,
                mobile_cards_support = mobile_cards_support,
                single_badge_enabled = single_badge_enabled,
                single_badge_plastic_unknown = singleBadgePlasticUnknown
                )
    }

    override fun toJson(writer: JsonWriter, value: AccessSettingsModuleJson?) {
        if (value == null) {
            // A null object is refused outright; only null properties are passed on below.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is named even when its value is null; whether that pair appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("acs_photo_enabled")
        booleanAdapter.toJson(writer, value.acs_photo_enabled)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("lock_code")
        stringAdapter.toJson(writer, value.lock_code)
        writer.name("elevators_precall_enabled")
        booleanAdapter.toJson(writer, value.elevators_precall_enabled)
        writer.name("elevators_precall_default")
        booleanAdapter.toJson(writer, value.elevators_precall_default)
        writer.name("mobile_cards_support")
        stringAdapter.toJson(writer, value.mobile_cards_support)
        writer.name("single_badge_enabled")
        booleanAdapter.toJson(writer, value.single_badge_enabled)
        writer.name("single_badge_plastic_unknown")
        booleanAdapter.toJson(writer, value.single_badge_plastic_unknown)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AccessSettingsModuleJson").append(')') }
}
