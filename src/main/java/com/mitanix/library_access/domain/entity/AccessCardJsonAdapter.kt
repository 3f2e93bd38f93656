/*
 * Converts AccessCard to and from a five-field JSON object. Each field has its own Moshi delegate
 * adapter, built once in the constructor. fromJson walks the object key by key, collects values
 * into nullable locals, then builds the card and requires only isCardActive. toJson writes all
 * five names in a fixed order. The options list and the when branches in fromJson share index
 * positions, so both must change together.
 */
package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class AccessCardJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccessCard>() {
  /**
   * The index order here drives selectName, from 0 for virtualCardNumber to 4 for createdAt.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("virtualCardNumber",
      "isCardActive", "cardState", "userId", "createdAt")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "virtualCardNumber")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isCardActive")

  private val cardStatusTypeAdapter: JsonAdapter<CardStatusType?> =
      moshi.adapter(CardStatusType::class.java, emptySet(), "cardState")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "userId")

  private val dateTimeAdapter: JsonAdapter<DateTime?> =
      moshi.adapter(DateTime::class.java, emptySet(), "createdAt")

  override fun fromJson(reader: JsonReader): AccessCard {
    var virtualCardNumber: String? = null
    // Kept nullable so that a missing isCardActive can be told apart from false.
    var isCardActive: Boolean? = null
    var cardState: CardStatusType? = null
    var userId: Long? = null
    var createdAt: DateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> virtualCardNumber = stringAdapter.fromJson(reader)
        1 -> {
          // An explicit JSON null for isCardActive fails at once with unexpectedNull, while every
          // other field accepts null.
          isCardActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCardActive",
              "isCardActive", reader)
        }
        2 -> cardState = cardStatusTypeAdapter.fromJson(reader)
        3 -> userId = longAdapter.fromJson(reader)
        4 -> createdAt = dateTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped, so {"isCardActive":true,"extra":1} still yields a card with
          // only that flag set.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccessCard(
        virtualCardNumber = virtualCardNumber,
        isCardActive = isCardActive ?: throw Util.missingProperty("isCardActive", "isCardActive",
            reader),
        cardState = cardState,
        userId = userId,
        createdAt = createdAt
    )
  }

  override fun toJson(writer: JsonWriter, value: AccessCard?) {
    if (value == null) {
      // A null card cannot be written directly; the message points callers to nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("virtualCardNumber")
    stringAdapter.toJson(writer, value.virtualCardNumber)
    writer.name("isCardActive")
    booleanAdapter.toJson(writer, value.isCardActive)
    writer.name("cardState")
    cardStatusTypeAdapter.toJson(writer, value.cardState)
    writer.name("userId")
    longAdapter.toJson(writer, value.userId)
    writer.name("createdAt")
    dateTimeAdapter.toJson(writer, value.createdAt)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AccessCard)"
}
