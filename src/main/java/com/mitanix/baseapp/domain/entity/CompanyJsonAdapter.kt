/*
 * Converts Company to and from JSON. fromJson fills five locals from known keys, skips all others,
 * then builds the Company. It throws only if id is missing or null; the four string fields accept
 * null or absence. toJson writes all five keys in declaration order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class CompanyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Company>() {
  /**
   * Option indexes 0 to 4 are the branches of fromJson's when. Reordering the names here requires
   * reordering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "subtitle",
      "address", "photoUrl")

  /**
   * id is read by the reader's long parsing, so a value that is not a whole number within long
   * range fails.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * 29 is the exact length of GeneratedJsonAdapter(Company), used as the builder's initial
   * capacity.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Company").append(')') }

  override fun fromJson(reader: JsonReader): Company {
    var id: Long? = null
    var title: String? = null
    var subtitle: String? = null
    var address: String? = null
    var photoUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> subtitle = nullableStringAdapter.fromJson(reader)
        3 -> address = nullableStringAdapter.fromJson(reader)
        4 -> photoUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // subtitle, address and photoUrl become null when absent, which matches their constructor
    // defaults. title has no default, but it also ends as null.
    return Company(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title,
        subtitle = subtitle,
        address = address,
        photoUrl = photoUrl
    )
  }

  override fun toJson(writer: JsonWriter, value_: Company?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("photoUrl")
    nullableStringAdapter.toJson(writer, value_.photoUrl)
    writer.endObject()
  }
}
