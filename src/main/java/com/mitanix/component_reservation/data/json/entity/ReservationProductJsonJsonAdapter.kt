/*
 * Converts ReservationProductJson to and from a JSON object keyed by its property names, using
 * adapters taken from the given Moshi. fromJson reads keys in any order into nullable locals,
 * skips unknown keys and builds the object after the closing brace; id and title must be present
 * and non-null, while the other five fields stay null when absent or null. toJson writes all seven
 * keys in a fixed order.
 */
package com.mitanix.component_reservation.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class ReservationProductJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReservationProductJson>() {
  /**
   * The positions here, from id at 0 to images at 6, are the cases in fromJson; reordering the
   * names without the cases would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "subtitle", "description", "asset_type", "count", "images")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Shared by subtitle, description and asset_type; "subtitle" is the name handed to Moshi for
   * error reporting.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subtitle")

  /**
   * The boxed Integer type lets count take a JSON null as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "count")

  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java),
      emptySet(), "images")

  /**
   * 44 is the length of the resulting string: 21 prefix characters, 22 of the class name and the
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ReservationProductJson").append(')') }

  override fun fromJson(reader: JsonReader): ReservationProductJson {
    var id: Long? = null
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var asset_type: String? = null
    var count: Int? = null
    var images: List<ImageJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id or title fails at once with unexpectedNull, while a missing key fails
        // later with missingProperty, once the whole object has been read.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        2 -> subtitle = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> asset_type = nullableStringAdapter.fromJson(reader)
        5 -> count = nullableIntAdapter.fromJson(reader)
        6 -> images = nullableListOfImageJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReservationProductJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle,
        description = description,
        asset_type = asset_type,
        count = count,
        images = images
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReservationProductJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("asset_type")
    nullableStringAdapter.toJson(writer, value_.asset_type)
    writer.name("count")
    nullableIntAdapter.toJson(writer, value_.count)
    writer.name("images")
    nullableListOfImageJsonAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
