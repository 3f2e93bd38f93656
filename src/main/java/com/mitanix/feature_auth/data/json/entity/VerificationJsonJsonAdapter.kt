/*
 * Reads and writes VerificationJson as a JSON object through Moshi's streaming API. Two delegate
 * adapters are resolved once in the constructor, and fromJson collects fields into locals before
 * building the object.
 */
package com.mitanix.feature_auth.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class VerificationJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "surname", "message")

  /**
   * This non-null String adapter is reused for both name and surname.
   */
  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * 38 equals 21 prefix characters, 16 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("VerificationJson").append(')') }

  override fun fromJson(reader: JsonReader): VerificationJson {
    var name: String? = null
    var surname: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        // An explicit null surname throws unexpectedNull here, while a missing key throws
        // missingProperty at construction instead.
        1 -> surname = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surname",
            "surname", reader)
        2 -> message = messageAdapter.fromJson(reader)
        -1 -> {
          // Unrecognised keys yield -1 and are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only after the whole object has been read.
    return VerificationJson(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        surname = surname ?: throw Util.missingProperty("surname", "surname", reader),
        message = message
    )
  }

  override
      fun toJson(writer: JsonWriter, value_: VerificationJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("surname")
    nameAdapter.toJson(writer, value_.surname)
    writer.name("message")
    messageAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
