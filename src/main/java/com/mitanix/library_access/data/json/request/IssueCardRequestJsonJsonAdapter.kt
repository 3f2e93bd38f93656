/*
 * Moshi adapter that writes and reads IssueCardRequestJson as a JSON object with a single
 * format_id string field. Writing refuses a null value; reading fills formatId by matching names
 * against the options table, skips any other keys, and fails if format_id is null or absent.
 */
package com.mitanix.library_access.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class IssueCardRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IssueCardRequestJson>() {
  public override fun toString(): String =
      buildString(42) {
        append("GeneratedJsonAdapter(").append("IssueCardRequestJson").append(')')
      }

  /**
   * An index of 0 from selectName means format_id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("format_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "formatId")

  public override fun toJson(writer: JsonWriter, value_: IssueCardRequestJson?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("format_id")
    stringAdapter.toJson(writer, value_.formatId)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): IssueCardRequestJson {
    var formatId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here, separately from the key being absent.
          formatId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formatId",
              "format_id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing format_id key throws instead of building an object.
    return IssueCardRequestJson(
        formatId = formatId ?: throw Util.missingProperty("formatId", "format_id", reader)
    )
  }
}
