/*
 * Reads and writes AddressJson as a JSON object with the keys street, city, zip and country, all
 * through one shared nullable string adapter. Reading starts with every field null and fills each
 * one as its key turns up. Missing keys and JSON nulls both give null, and a key seen twice keeps
 * its last value. Writing always emits all four keys, with null for any absent part.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class AddressJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AddressJson>() {
  /**
   * The position of each name in this list is the index selectName returns, so this order must
   * match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("street", "city", "zip", "country")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "street")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AddressJson").append(')') }

  override fun fromJson(reader: JsonReader): AddressJson {
    var street: String? = null
    var city: String? = null
    var zip: String? = null
    var country: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> street = nullableStringAdapter.fromJson(reader)
        1 -> city = nullableStringAdapter.fromJson(reader)
        2 -> zip = nullableStringAdapter.fromJson(reader)
        3 -> country = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is skipped together with its whole value, nested objects included, so
          // extra backend fields do not break reading.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddressJson(
        street = street,
        city = city,
        zip = zip,
        country = country
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddressJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("street")
    nullableStringAdapter.toJson(writer, value_.street)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("zip")
    nullableStringAdapter.toJson(writer, value_.zip)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.endObject()
  }
}
