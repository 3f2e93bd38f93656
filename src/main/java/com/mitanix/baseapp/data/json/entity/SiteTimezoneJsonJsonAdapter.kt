/*
 * Reads and writes SiteTimezoneJson as a JSON object with a single timezone string. fromJson
 * ignores every other key and throws if timezone is null or absent. toJson writes just that one
 * key.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class SiteTimezoneJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SiteTimezoneJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timezone")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "timezone")

  /**
   * 38 equals the length of GeneratedJsonAdapter(SiteTimezoneJson).
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SiteTimezoneJson").append(')') }

  override fun fromJson(reader: JsonReader): SiteTimezoneJson {
    var timezone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If timezone appears more than once, the last value wins.
        0 -> timezone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone",
            "timezone", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.nextName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing timezone is detected only after the whole object, including any skipped keys, has
    // been consumed.
    return SiteTimezoneJson(
        timezone = timezone ?: throw Util.missingProperty("timezone", "timezone", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SiteTimezoneJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timezone")
    stringAdapter.toJson(writer, value_.timezone)
    writer.endObject()
  }
}
