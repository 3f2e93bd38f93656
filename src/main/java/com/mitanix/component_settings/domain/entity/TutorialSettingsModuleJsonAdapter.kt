/*
 * Reads and writes the tutorial module and its feature pages. TutorialSettingsModuleJsonAdapter
 * reads "enabled" directly and hands "features" to a Moshi list adapter for TutorialFeature, while
 * TutorialFeatureJsonAdapter reads the three text fields of one page. Both start from the data
 * class defaults, replace one property with copy for each known key and skip unknown keys.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TutorialSettingsModuleJsonAdapter(moshi: Moshi) : JsonAdapter<TutorialSettingsModule>() {

    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "features")

    private val featuresAdapter: JsonAdapter<List<TutorialFeature>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TutorialFeature::class.java))

    override fun fromJson(reader: JsonReader): TutorialSettingsModule {
        var module = TutorialSettingsModule()
        reader.beginObject()
        while (reader.hasNext()) {
            module = when (reader.selectName(options)) {
                // An absent "enabled" keeps the default false, but an explicit JSON null replaces
                // it with null; the peek is needed because nextBoolean would throw on a null
                // token.
                0 -> module.copy(enabled = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextBoolean())
                1 -> module.copy(features = featuresAdapter.fromJson(reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                    module
                }
            }
        }
        reader.endObject()
        return module
    }

    override fun toJson(writer: JsonWriter, value: TutorialSettingsModule?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("enabled").value(value.enabled)
        writer.name("features"); featuresAdapter.toJson(writer, value.features)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TutorialSettingsModule)"
}

class TutorialFeatureJsonAdapter : JsonAdapter<TutorialFeature>() {

    private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "icon")

    override fun fromJson(reader: JsonReader): TutorialFeature {
        var feature = TutorialFeature()
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks an unknown name, which is skipped along with its value; every known name is
            // then read as text, because all three fields are strings.
            val index = reader.selectName(options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            // A null token yields null; otherwise nextString is used, which in Moshi also returns
            // a number token in its string form, so "icon": 5 becomes "5".
            val text = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<String>() else reader.nextString()
            // Index 2, the only one left, is icon, reached through else.
            feature = when (index) {
                0 -> feature.copy(title = text)
                1 -> feature.copy(description = text)
                else -> feature.copy(icon = text)
            }
        }
        reader.endObject()
        return feature
    }

    override fun toJson(writer: JsonWriter, value: TutorialFeature?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title").value(value.title)
        writer.name("description").value(value.description)
        writer.name("icon").value(value.icon)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TutorialFeature)"
}
