/*
 * Converts SettingsApp to and from a JSON object with one optional string key. fromJson skips
 * every other key and leaves the string null when its key is absent. toJson rejects a null object
 * and otherwise writes that key.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SettingsAppJsonAdapter(moshi: Moshi) : JsonAdapter<SettingsApp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minimalAndroidVersion")
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "minimalAndroidVersion")

  override fun toString(): String {
    // Capacity 33 is the exact length: 21 characters for the prefix, 11 for the class name and 1
    // for the parenthesis.
    val s = StringBuilder(33).append("GeneratedJsonAdapter(").append("SettingsApp").
    append(')').
    toString()
    return s
}
  override fun fromJson(reader: JsonReader): SettingsApp {
    reader.beginObject()
    var minimalAndroidVersion: String? = null

    while (reader.hasNext()) {
      // Index 0 is the only entry in options, so any other key returns -1 and is skipped along
      // with its value.
      when (reader.selectName(options)) {
        0 -> minimalAndroidVersion = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val _result = SettingsApp(minimalAndroidVersion = minimalAndroidVersion)
    return _result
  }

  /**
   * Throws rather than writing JSON null, so callers that may pass null must use nullSafe().
   */
  override fun toJson(writer: JsonWriter, settingsApp: SettingsApp?) {
    if (settingsApp == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("minimalAndroidVersion")
    stringAdapter.toJson(writer, settingsApp.minimalAndroidVersion)
    writer.endObject()
  }
}
