/*
 * Converts DeviceJson to and from JSON through Moshi. fromJson reads id and wallet in any order,
 * skips other keys and fails when id is missing or null; toJson writes both keys.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class DeviceJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeviceJson>() {
  /**
   * The indices 0 and 1 of these keys are the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "wallet")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "wallet")

  /**
   * 32 is the exact length of "GeneratedJsonAdapter(DeviceJson)".
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DeviceJson").append(')') }

  override fun fromJson(reader: JsonReader): DeviceJson {
    var id: String? = null
    var wallet: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null id throws unexpectedNull here, and an absent id key throws missingProperty
        // when the object is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        1 -> wallet = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"d7"} gives id "d7" and wallet null, and {"wallet":"w"} throws.
    return DeviceJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        wallet = wallet
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("wallet")
    nullableStringAdapter.toJson(writer, value_.wallet)
    writer.endObject()
  }
}
