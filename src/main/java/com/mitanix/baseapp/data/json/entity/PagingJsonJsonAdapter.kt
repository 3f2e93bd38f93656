/*
 * Reads and writes PagingJson as a JSON object with is_last and total_items, both required.
 * fromJson collects each value into a nullable local and skips unknown keys. It builds the object
 * only after the whole object has been consumed. toJson writes the two keys in a fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class PagingJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PagingJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("is_last", "total_items")

  private val isLastAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isLast")

  private val totalItemsAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "totalItems")

  /**
   * 32 is the exact length of GeneratedJsonAdapter(PagingJson).
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PagingJson").append(')') }

  override fun fromJson(reader: JsonReader): PagingJson {
    var isLast: Boolean? = null
    var totalItems: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key throws at once, while a repeated key just overwrites the
        // earlier value.
        0 -> isLast = isLastAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLast",
            "is_last", reader)
        1 -> totalItems = totalItemsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("totalItems", "total_items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.nextName()
          // Unknown keys are consumed together with their values, including nested objects, so the
          // loop stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys absent from the input are caught here, after endObject, and reported with both the
    // property name and the JSON name.
    return PagingJson(
        isLast = isLast ?: throw Util.missingProperty("isLast", "is_last", reader),
        totalItems = totalItems ?: throw Util.missingProperty("totalItems", "total_items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PagingJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_last")
    isLastAdapter.toJson(writer, value_.isLast)
    writer.name("total_items")
    totalItemsAdapter.toJson(writer, value_.totalItems)
    writer.endObject()
  }
}
