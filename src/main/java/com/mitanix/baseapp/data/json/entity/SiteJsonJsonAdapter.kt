/*
 * Maps SiteJson to and from a JSON object whose keys id, name and is_default match the property
 * names. All three are required. fromJson fills nullable locals in any key order and skips unknown
 * keys. It rejects a JSON null as soon as it is read, and a missing key once the object ends.
 * toJson writes the keys in a fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class SiteJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SiteJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "is_default")

  /**
   * Shared by id and name, so both fields are read and written through the same String adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "is_default")

  /**
   * 30 is the length of GeneratedJsonAdapter(SiteJson).
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("SiteJson").append(')') }

  override fun fromJson(reader: JsonReader): SiteJson {
    var id: String? = null
    var name: String? = null
    var is_default: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> is_default = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_default",
            "is_default", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.nextName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"a","name":"b"} passes the loop but throws here, because is_default was
    // never seen.
    return SiteJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        is_default = is_default ?: throw Util.missingProperty("is_default", "is_default", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SiteJson?) {
    // A null value is refused here instead of being written as a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("is_default")
    booleanAdapter.toJson(writer, value_.is_default)
    writer.endObject()
  }
}
