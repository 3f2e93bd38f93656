/*
 * Converts AgreementJson to and from a JSON object with Moshi's streaming reader and writer.
 * Delegate adapters are resolved once in the constructor. fromJson gathers fields into locals and
 * then builds the object, while toJson writes all eight keys in a fixed order.
 */
package com.mitanix.feature_auth.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AgreementJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgreementJson>() {
  /**
   * Each name's position is the index selectName returns in fromJson, so any reordering here must
   * be matched in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "is_valid", "name",
      "content", "popup_title", "popup_content", "warning_title", "warning_content")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val isValidAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "is_valid")

  /**
   * Reused for all six nullable string fields, not just name.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * 35 is the exact result length: 21 prefix characters, 13 for the class name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AgreementJson").append(')') }

  override fun fromJson(reader: JsonReader): AgreementJson {
    // Absent keys leave their locals null, and a repeated key overwrites the earlier value.
    var type: String? = null
    var is_valid: Boolean? = null
    var name: String? = null
    var content: String? = null
    var popup_title: String? = null
    var popup_content: String? = null
    var warning_title: String? = null
    var warning_content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null type throws unexpectedNull here, while a missing type key throws
        // missingProperty at construction.
        0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        // Unlike type, is_valid accepts an explicit null.
        1 -> is_valid = isValidAdapter.fromJson(reader)
        2 -> name = stringAdapter.fromJson(reader)
        3 -> content = stringAdapter.fromJson(reader)
        4 -> popup_title = stringAdapter.fromJson(reader)
        5 -> popup_content = stringAdapter.fromJson(reader)
        6 -> warning_title = stringAdapter.fromJson(reader)
        7 -> warning_content = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys yield -1; both the name and its value are consumed so the reader stays
          // aligned on the next pair.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AgreementJson(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        is_valid = is_valid,
        name = name,
        content = content,
        popup_title = popup_title,
        popup_content = popup_content,
        warning_title = warning_title,
        warning_content = warning_content
    )
  }

  override
      fun toJson(writer: JsonWriter, value_: AgreementJson?) {
    // Null input is refused instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("is_valid")
    isValidAdapter.toJson(writer, value_.is_valid)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("popup_title")
    stringAdapter.toJson(writer, value_.popup_title)
    writer.name("popup_content")
    stringAdapter.toJson(writer, value_.popup_content)
    writer.name("warning_title")
    stringAdapter.toJson(writer, value_.warning_title)
    writer.name("warning_content")
    stringAdapter.toJson(writer, value_.warning_content)
    writer.endObject()
  }
}
