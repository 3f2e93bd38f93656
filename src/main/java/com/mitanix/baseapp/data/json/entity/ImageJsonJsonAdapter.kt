/*
 * Converts ImageJson to and from a JSON object with the keys id, uuid, url and thumbnail_pattern;
 * the last one maps to the thumbnailPattern property. Only url is required: a JSON null for it, or
 * no url key at all, makes reading throw. The id, uuid and thumbnail_pattern keys may be missing
 * or null, and then their fields stay null. Writing always emits all four keys, nulls included.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class ImageJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ImageJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "url", "thumbnail_pattern")

  /**
   * Long::class.javaObjectType asks Moshi for the boxed Long. Its adapter accepts a JSON null and
   * returns null for it.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  /**
   * This one nullable string adapter serves both uuid and thumbnail_pattern.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "url")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ImageJson").append(')') }

  override fun fromJson(reader: JsonReader): ImageJson {
    var id: Long? = null
    var uuid: String? = null
    // A null url only marks the key as unseen. The check after the loop turns a url that is still
    // null into a missing-property error.
    var url: String? = null
    var thumbnailPattern: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> uuid = nullableStringAdapter.fromJson(reader)
        2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
            "url", reader)
        3 -> thumbnailPattern = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ImageJson(
        id = id,
        uuid = uuid,
        url = url ?: throw Util.missingProperty("url", "url", reader),
        thumbnailPattern = thumbnailPattern
    )
  }

  override fun toJson(writer: JsonWriter, value_: ImageJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("thumbnail_pattern")
    nullableStringAdapter.toJson(writer, value_.thumbnailPattern)
    writer.endObject()
  }
}
