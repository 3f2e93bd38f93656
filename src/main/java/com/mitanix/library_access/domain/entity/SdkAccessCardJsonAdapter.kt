/*
 * Converts SdkAccessCard to and from JSON, with cardNumber as the only required field. fromJson
 * gathers values into nullable locals as it walks the object and skips unknown keys. It checks
 * cardNumber before constructing the card. toJson emits the four fields in a fixed order. The
 * option indices must stay aligned with the when branches.
 */
package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class SdkAccessCardJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SdkAccessCard>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cardNumber", "activated",
      "beginDate", "endDate")

  /**
   * The adapter can still return null for a JSON null, so reads are null-checked below.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardNumber")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "activated")

  /**
   * This one DateTime adapter is used for both beginDate and endDate.
   */
  private val dateTimeAdapter: JsonAdapter<DateTime?> =
      moshi.adapter(DateTime::class.java, emptySet(), "beginDate")

  override fun fromJson(reader: JsonReader): SdkAccessCard {
    var cardNumber: String? = null
    var activated: Boolean? = null
    var beginDate: DateTime? = null
    var endDate: DateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // {"cardNumber":null} fails here with unexpectedNull, while activated and both dates may
        // be null.
        0 -> cardNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardNumber",
            "cardNumber", reader)
        1 -> activated = booleanAdapter.fromJson(reader)
        2 -> beginDate = dateTimeAdapter.fromJson(reader)
        3 -> endDate = dateTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SdkAccessCard(
        cardNumber = cardNumber ?: throw Util.missingProperty("cardNumber", "cardNumber", reader),
        activated = activated,
        beginDate = beginDate,
        endDate = endDate
    )
  }

  override fun toJson(writer: JsonWriter, value: SdkAccessCard?) {
    // This uses the same null guard as the other adapter: wrap it with nullSafe() to allow null
    // cards.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardNumber")
    stringAdapter.toJson(writer, value.cardNumber)
    writer.name("activated")
    booleanAdapter.toJson(writer, value.activated)
    writer.name("beginDate")
    dateTimeAdapter.toJson(writer, value.beginDate)
    writer.name("endDate")
    dateTimeAdapter.toJson(writer, value.endDate)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SdkAccessCard)"
}
