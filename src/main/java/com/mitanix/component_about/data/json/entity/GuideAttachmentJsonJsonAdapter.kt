/*
 * Converts GuideAttachmentJson to and from JSON with Moshi. fromJson collects the four known keys
 * into locals, skipping unknown ones, and builds the object only after the closing brace, so id
 * can be checked both for an explicit null and for absence. toJson writes the four keys in
 * declaration order.
 */
package com.mitanix.component_about.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class GuideAttachmentJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GuideAttachmentJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "file_name", "url")

  /**
   * Long::class.java is the primitive long here, unlike the boxed type used for optional ids,
   * matching the non-null id of the data class.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  /**
   * One String? adapter serves uuid, file_name and url.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  /**
   * Capacity 41: a 21-character prefix, the 19-character class name and the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GuideAttachmentJson").append(')') }

  override fun fromJson(reader: JsonReader): GuideAttachmentJson {
    var id: Long? = null
    var uuid: String? = null
    var file_name: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "id": null fails here at once; the other three keys accept null.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        1 -> uuid = nullableStringAdapter.fromJson(reader)
        2 -> file_name = nullableStringAdapter.fromJson(reader)
        3 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after every key is read, so a body without id fails here; {"id": 5} alone
    // yields an attachment whose three strings are null.
    return GuideAttachmentJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        uuid = uuid,
        file_name = file_name,
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value_: GuideAttachmentJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.name("file_name")
    nullableStringAdapter.toJson(writer, value_.file_name)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
