/*
 * Converts ParkingSpotJson to and from a JSON object with the keys uuid, number and location. The
 * Moshi adapter for each value is fetched once, at construction. fromJson collects the values into
 * locals while it walks the object and builds the data class only after endObject, so a missing or
 * null uuid fails with a Moshi data exception, while number and location may be absent or null.
 */
package com.mitanix.component_access.data.json.entity

import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class ParkingSpotJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ParkingSpotJson>() {
  /**
   * The order of these names sets the indexes matched in fromJson: 0 is uuid, 1 is number and 2 is
   * location.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "number", "location")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "number")

  private val nullableLocationJsonAdapter: JsonAdapter<LocationJson?> = moshi.adapter(LocationJson::class.java,
      emptySet(), "location")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ParkingSpotJson").append(')') }

  override fun fromJson(reader: JsonReader): ParkingSpotJson {
    var uuid: String? = null
    var number: String? = null
    var location: LocationJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a name in options, or -1 for any other name; a repeated
      // key overwrites the earlier value.
      when (reader.selectName(options)) {
        // A JSON null for uuid fails here with the reader's path; an absent uuid fails only at
        // construction below.
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
            "uuid", reader)
        1 -> number = nullableStringAdapter.fromJson(reader)
        2 -> location = nullableLocationJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes a nested object or array, so an unknown key never derails the
          // loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only uuid is checked for absence; number and location stay null when their keys are missing.
    return ParkingSpotJson(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        number = number,
        location = location
    )
  }

  override fun toJson(writer: JsonWriter, value_: ParkingSpotJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("number")
    nullableStringAdapter.toJson(writer, value_.number)
    writer.name("location")
    nullableLocationJsonAdapter.toJson(writer, value_.location)
    writer.endObject()
  }
}
