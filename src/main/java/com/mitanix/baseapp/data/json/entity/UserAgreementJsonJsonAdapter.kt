/*
 * Converts UserAgreementJson to and from a JSON object with the keys type and is_valid, which hold
 * a string and a boolean. Both are required: a JSON null for either one, or either key missing,
 * makes reading throw Moshi's error with the property and JSON names. Unknown keys are skipped.
 * Writing emits both keys in that order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class UserAgreementJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserAgreementJson>() {
  /**
   * The index of each name in this list is what selectName returns, and it matches the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "is_valid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "is_valid")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("UserAgreementJson").append(')') }

  override fun fromJson(reader: JsonReader): UserAgreementJson {
    var type: String? = null
    // A nullable Boolean is needed so that an absent is_valid is not read as false.
    var is_valid: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        // Example: {"type":"a","is_valid":null} fails here as an unexpected null, before the end
        // of the object is reached.
        1 -> is_valid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_valid",
            "is_valid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserAgreementJson(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        is_valid = is_valid ?: throw Util.missingProperty("is_valid", "is_valid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserAgreementJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("is_valid")
    booleanAdapter.toJson(writer, value_.is_valid)
    writer.endObject()
  }
}
