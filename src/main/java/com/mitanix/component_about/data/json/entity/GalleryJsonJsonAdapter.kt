/*
 * Reads and writes GalleryJson with Moshi: fromJson fills id and file from the keys it recognises
 * and skips any other, and toJson writes both keys in a fixed order. Both fields are optional, so
 * a missing or null key leaves that property null rather than failing.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class GalleryJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GalleryJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "file")

  /**
   * The boxed Long type lets the adapter return null for a JSON null instead of failing.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java,
      emptySet(), "file")

  /**
   * Capacity 33 equals the built string's length: a 21-character prefix, the 11-character class
   * name and the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("GalleryJson").append(')') }

  override fun fromJson(reader: JsonReader): GalleryJson {
    var id: Long? = null
    var file: ImageJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; -1 means the name matched no option and is
      // still unread, hence skipName before skipValue.
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> file = nullableImageJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GalleryJson(
        id = id,
        file = file
    )
  }

  override fun toJson(writer: JsonWriter, value_: GalleryJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields go through the nullable adapters; whether they appear as JSON null or vanish
    // with their name depends on the writer's serializeNulls setting.
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("file")
    nullableImageJsonAdapter.toJson(writer, value_.file)
    writer.endObject()
  }
}
