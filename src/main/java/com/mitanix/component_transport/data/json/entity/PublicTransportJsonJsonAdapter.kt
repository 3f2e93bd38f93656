/*
 * Converts PublicTransportJson to and from JSON whose keys are the snake_case names in options,
 * while the Kotlin properties use camelCase. fromJson collects values in nullable locals as keys
 * arrive in any order, skips unknown keys and builds the object after the closing brace. Only id
 * is required; the eight string fields stay null when absent or null, and toJson writes all nine
 * keys back under their snake_case names.
 */
package com.mitanix.component_transport.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class PublicTransportJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PublicTransportJson>() {
  /**
   * A key's position here is its case in fromJson: "departure_station" returns 1 and fills
   * departureStation, and "text_color" returns 8 and fills textColor.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "departure_station", "departure_time", "next_station", "destination_station", "line_name", "type", "background_color", "text_color")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  /**
   * One String adapter serves all eight optional text fields; "departureStation" is only the name
   * passed along for error reporting.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "departureStation")

  /**
   * 41 matches the length of the result: 21 characters of prefix, 19 of the class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PublicTransportJson").append(')') }

  override fun fromJson(reader: JsonReader): PublicTransportJson {
    var id: Long? = null
    var departureStation: String? = null
    var departureTime: String? = null
    var nextStation: String? = null
    var destinationStation: String? = null
    var lineName: String? = null
    var type: String? = null
    var backgroundColor: String? = null
    var textColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // "id": null fails here with unexpectedNull, and an object without id reaches the end and
        // fails with missingProperty, so a departure is never built without an id.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        1 -> departureStation = nullableStringAdapter.fromJson(reader)
        2 -> departureTime = nullableStringAdapter.fromJson(reader)
        3 -> nextStation = nullableStringAdapter.fromJson(reader)
        4 -> destinationStation = nullableStringAdapter.fromJson(reader)
        5 -> lineName = nullableStringAdapter.fromJson(reader)
        6 -> type = nullableStringAdapter.fromJson(reader)
        7 -> backgroundColor = nullableStringAdapter.fromJson(reader)
        8 -> textColor = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PublicTransportJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        departureStation = departureStation,
        departureTime = departureTime,
        nextStation = nextStation,
        destinationStation = destinationStation,
        lineName = lineName,
        type = type,
        backgroundColor = backgroundColor,
        textColor = textColor
    )
  }

  /**
   * The names written here must stay the same snake_case strings as in options, or the written
   * JSON would not read back.
   */
  override fun toJson(writer: JsonWriter, value_: PublicTransportJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("departure_station")
    nullableStringAdapter.toJson(writer, value_.departureStation)
    writer.name("departure_time")
    nullableStringAdapter.toJson(writer, value_.departureTime)
    writer.name("next_station")
    nullableStringAdapter.toJson(writer, value_.nextStation)
    writer.name("destination_station")
    nullableStringAdapter.toJson(writer, value_.destinationStation)
    writer.name("line_name")
    nullableStringAdapter.toJson(writer, value_.lineName)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("background_color")
    nullableStringAdapter.toJson(writer, value_.backgroundColor)
    writer.name("text_color")
    nullableStringAdapter.toJson(writer, value_.textColor)
    writer.endObject()
  }
}
