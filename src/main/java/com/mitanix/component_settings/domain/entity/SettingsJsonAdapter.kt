/*
 * Reads and writes Settings as an object with the sections "general", "app" and "modules", each
 * handed to the adapter Moshi provides for its type. No section is required: a missing one stays
 * null, and unknown keys are skipped.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SettingsJsonAdapter(moshi: Moshi) : JsonAdapter<Settings>() {

    private val options: JsonReader.Options = JsonReader.Options.of("general", "app", "modules")

    private val generalAdapter = moshi.adapter(SettingsGeneral::class.java)
    private val appAdapter = moshi.adapter(SettingsApp::class.java)
    private val modulesAdapter = moshi.adapter(SettingsModules::class.java)

    override fun fromJson(reader: JsonReader): Settings {
        var general: SettingsGeneral? = null
        var app: SettingsApp? = null
        var modules: SettingsModules? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0, 1 or 2 for the known sections and -1 otherwise; the else branch
            // handles -1 by skipping that name and its value.
            when (reader.selectName(options)) {
                0 -> general = generalAdapter.fromJson(reader)
                1 -> app = appAdapter.fromJson(reader)
                2 -> modules = modulesAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Settings(general, app, modules)
    }

    override fun toJson(writer: JsonWriter, value: Settings?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // All three names are written in a fixed order, and each value, even a null one, goes to
        // its section's adapter.
        writer.beginObject()
        writer.name("general"); generalAdapter.toJson(writer, value.general)
        writer.name("app"); appAdapter.toJson(writer, value.app)
        writer.name("modules"); modulesAdapter.toJson(writer, value.modules)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Settings)"
}
