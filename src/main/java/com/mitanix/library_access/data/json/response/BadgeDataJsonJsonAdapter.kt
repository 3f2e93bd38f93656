/*
 * Reads and writes BadgeDataJson as a JSON object through Moshi, one field per snake_case key.
 * fromJson gathers each field into a local as its key appears, in any order, and builds the data
 * class once the object ends; id is the only field that must be present and non-null. toJson
 * writes the sixteen keys in declaration order, and null fields appear only if the writer
 * serializes nulls. Nested values go through the adapters Moshi supplies for String, the
 * CardDataJson list, Any and the three card enums.
 */
package com.mitanix.library_access.data.json.response

import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.CardSubtype
import com.mitanix.library_access.domain.entity.CardType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class BadgeDataJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BadgeDataJson>() {
  /**
   * The position of each key here is the index selectName returns and the when branches in
   * fromJson match on, so reordering this list without the branches puts values into the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("card_number", "cards", "company_id", "created_at", "destination_id", "external_id", "facility_code", "id", "provider", "state", "subtype", "type", "updated_at", "user_id", "valid_from", "valid_to")

  /**
   * One nullable String adapter serves all ten optional string fields; the last argument is the
   * field name Moshi uses in its messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cardNumber")

  private val nullableListOfCardDataJsonAdapter: JsonAdapter<List<CardDataJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CardDataJson::class.java),
      emptySet(), "cards")

  /**
   * facility_code goes through Moshi's Any adapter, so it keeps whatever JSON value arrives: a
   * string, a number read as Double, a list, a map, a boolean or null.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
      emptySet(), "facilityCode")

  /**
   * This non-null adapter can still return null on a JSON null, which the id branch turns into an
   * error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableCardStatusTypeAdapter: JsonAdapter<CardStatusType?> = moshi.adapter(CardStatusType::class.java,
      emptySet(), "state")

  private val nullableCardSubtypeAdapter: JsonAdapter<CardSubtype?> = moshi.adapter(CardSubtype::class.java,
      emptySet(), "subtype")

  private val nullableCardTypeAdapter: JsonAdapter<CardType?> = moshi.adapter(CardType::class.java,
      emptySet(), "type")

  /**
   * 35 is the initial capacity, the exact length of "GeneratedJsonAdapter(BadgeDataJson)".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BadgeDataJson").append(')') }

  override fun fromJson(reader: JsonReader): BadgeDataJson {
    // Every local starts null, so keys absent from the JSON leave their fields null; only id is
    // checked afterwards.
    var cardNumber: String? = null
    var cards: List<CardDataJson>? = null
    var companyId: String? = null
    var createdAt: String? = null
    var destinationId: String? = null
    var externalId: String? = null
    var facilityCode: Any? = null
    var id: String? = null
    var provider: String? = null
    var state: CardStatusType? = null
    var subtype: CardSubtype? = null
    var type: CardType? = null
    var updatedAt: String? = null
    var userId: String? = null
    var validFrom: String? = null
    var validTo: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a key not in the list.
      when (reader.selectName(options)) {
        0 -> cardNumber = nullableStringAdapter.fromJson(reader)
        1 -> cards = nullableListOfCardDataJsonAdapter.fromJson(reader)
        2 -> companyId = nullableStringAdapter.fromJson(reader)
        3 -> createdAt = nullableStringAdapter.fromJson(reader)
        4 -> destinationId = nullableStringAdapter.fromJson(reader)
        5 -> externalId = nullableStringAdapter.fromJson(reader)
        6 -> facilityCode = nullableAnyAdapter.fromJson(reader)
        // An explicit null id fails here at once with the reader's path, while a missing id fails
        // only when the object is built.
        7 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        8 -> provider = nullableStringAdapter.fromJson(reader)
        9 -> state = nullableCardStatusTypeAdapter.fromJson(reader)
        10 -> subtype = nullableCardSubtypeAdapter.fromJson(reader)
        11 -> type = nullableCardTypeAdapter.fromJson(reader)
        12 -> updatedAt = nullableStringAdapter.fromJson(reader)
        13 -> userId = nullableStringAdapter.fromJson(reader)
        14 -> validFrom = nullableStringAdapter.fromJson(reader)
        15 -> validTo = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed, the key and then its whole value including nested objects, so
          // the next loop pass starts at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"b1","cards":null,"extra":1} gives id "b1" with every other field null
    // and "extra" ignored, while {"card_number":"x"} throws missingProperty for id.
    return BadgeDataJson(
        cardNumber = cardNumber,
        cards = cards,
        companyId = companyId,
        createdAt = createdAt,
        destinationId = destinationId,
        externalId = externalId,
        facilityCode = facilityCode,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        provider = provider,
        state = state,
        subtype = subtype,
        type = type,
        updatedAt = updatedAt,
        userId = userId,
        validFrom = validFrom,
        validTo = validTo
    )
  }

  override fun toJson(writer: JsonWriter, value_: BadgeDataJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A null field makes the writer drop both its name and its value unless the writer was set to
    // serialize nulls.
    writer.beginObject()
    writer.name("card_number")
    nullableStringAdapter.toJson(writer, value_.cardNumber)
    writer.name("cards")
    nullableListOfCardDataJsonAdapter.toJson(writer, value_.cards)
    writer.name("company_id")
    nullableStringAdapter.toJson(writer, value_.companyId)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.name("destination_id")
    nullableStringAdapter.toJson(writer, value_.destinationId)
    writer.name("external_id")
    nullableStringAdapter.toJson(writer, value_.externalId)
    writer.name("facility_code")
    nullableAnyAdapter.toJson(writer, value_.facilityCode)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("provider")
    nullableStringAdapter.toJson(writer, value_.provider)
    writer.name("state")
    nullableCardStatusTypeAdapter.toJson(writer, value_.state)
    writer.name("subtype")
    nullableCardSubtypeAdapter.toJson(writer, value_.subtype)
    writer.name("type")
    nullableCardTypeAdapter.toJson(writer, value_.type)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("valid_from")
    nullableStringAdapter.toJson(writer, value_.validFrom)
    writer.name("valid_to")
    nullableStringAdapter.toJson(writer, value_.validTo)
    writer.endObject()
  }
}
