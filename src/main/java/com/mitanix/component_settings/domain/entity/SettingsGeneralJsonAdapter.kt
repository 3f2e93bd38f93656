/*
 * Reads and writes SettingsGeneral as a flat JSON object of fifteen keys, four of them booleans
 * and the rest strings. fromJson stores each value in an array slot numbered by the key's position
 * in names, then passes the slots to the constructor in that same order; toJson lists the
 * properties in the same order and writes them back under those names. The order of names, the
 * booleans set, the constructor arguments and the toJson list must therefore change together.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SettingsGeneralJsonAdapter(moshi: Moshi) : JsonAdapter<SettingsGeneral>() {

    /** gdprAnonymization (9) and the allow flags (12-14) are booleans, the rest strings. */
    private val names = arrayOf(
        "appFamily", "appTagline", "appleStoreLink", "complexAddress", "complexAddressLine1",
        "complexAddressLine2", "complexContactPhone", "dataStudioReport", "developerName",
        "gdprAnonymization", "googlePlayLink", "supportEmail", "allowAppPreview",
        "allowOnlyApprovedDomains", "allowRegistration"
    )
    private val options: JsonReader.Options = JsonReader.Options.of(*names)
    /**
     * These are the positions in names that hold booleans; every other position goes through
     * stringAdapter. For example, "allowRegistration" is position 14, so it is read with
     * booleanAdapter and later cast by b(14).
     */
    private val booleans = setOf(9, 12, 13, 14)

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)

    override fun fromJson(reader: JsonReader): SettingsGeneral {
        // A key that never appears leaves its slot null, so every property of the result is null
        // when the JSON object is empty; a repeated key keeps its last value.
        val values = arrayOfNulls<Any>(names.size)
        reader.beginObject()
        while (reader.hasNext()) {
            when (val index = reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                in booleans -> values[index] = booleanAdapter.fromJson(reader)
                else -> values[index] = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        fun s(i: Int) = values[i] as String?
        fun b(i: Int) = values[i] as Boolean?
        return SettingsGeneral(
            s(0), s(1), s(2), s(3), s(4), s(5), s(6), s(7), s(8), b(9), s(10), s(11), b(12), b(13), b(14)
        )
    }

    override fun toJson(writer: JsonWriter, value: SettingsGeneral?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        val values = with(value) {
            listOf(
                appFamily, appTagline, appleStoreLink, complexAddress, complexAddressLine1, complexAddressLine2,
                complexContactPhone, dataStudioReport, developerName, gdprAnonymization, googlePlayLink,
                supportEmail, allowAppPreview, allowOnlyApprovedDomains, allowRegistration
            )
        }
        writer.beginObject()
        names.forEachIndexed { i, name ->
            writer.name(name)
            if (i in booleans) booleanAdapter.toJson(writer, values[i] as Boolean?)
            else stringAdapter.toJson(writer, values[i] as String?)
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SettingsGeneral)"
}
