/*
 * Moshi adapter that writes and reads RevokeCardRequestJson as a JSON object with a single
 * card_number string field. Writing refuses a null value; reading fills cardNumber by matching
 * names against the options table, skips any other keys, and fails if card_number is null or
 * absent.
 */
package com.mitanix.library_access.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RevokeCardRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RevokeCardRequestJson>() {
  public override fun toString(): String =
      buildString(43) {
        append("GeneratedJsonAdapter(").append("RevokeCardRequestJson").append(')')
      }

  /**
   * An index of 0 from selectName means card_number.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("card_number")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardNumber")

  public override fun toJson(writer: JsonWriter, value_: RevokeCardRequestJson?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("card_number")
    stringAdapter.toJson(writer, value_.cardNumber)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): RevokeCardRequestJson {
    var cardNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here, separately from the key being absent.
          cardNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardNumber",
              "card_number", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing card_number key throws instead of building an object.
    return RevokeCardRequestJson(
        cardNumber = cardNumber ?: throw Util.missingProperty("cardNumber", "card_number", reader)
    )
  }
}
