/*
 * Converts between JSON objects and CardDataJson, one property per key. Reading walks the object
 * once, matches each key against a fixed name list, and hands the value to a per-type adapter
 * taken from the Moshi instance at construction. The two required fields are checked only after
 * the object closes. Writing emits all twelve keys in a fixed order through the same adapters.
 */
package com.mitanix.library_access.data.json.response

import com.mitanix.library_access.domain.entity.CardStatusType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CardDataJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardDataJson>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson, so reordering
   * this list would send values to the wrong branch; for example, "state" sits at index 8, which
   * feeds cardStatusTypeAdapter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("badge_id", "card_number",
      "created_at", "destination_id", "device", "external_id", "facility_code", "id", "state",
      "type", "updated_at", "user_id")

  /**
   * The trailing name argument is used in error messages; the nullable and non-null String
   * adapters come from the same lookup, and the caller enforces non-null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "badgeId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardNumber")

  private val deviceJsonAdapter: JsonAdapter<DeviceJson?> = moshi.adapter(DeviceJson::class.java,
      emptySet(), "device")

  /**
   * Typed as Any, so facility_code accepts a value of any JSON type rather than one fixed type.
   */
  private val objectAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "facilityCode")

  private val cardStatusTypeAdapter: JsonAdapter<CardStatusType?> =
      moshi.adapter(CardStatusType::class.java, emptySet(), "state")

  override fun toString(): String = "GeneratedJsonAdapter(CardDataJson)"

  override fun fromJson(reader: JsonReader): CardDataJson {
    var badgeId: String? = null
    var cardNumber: String? = null
    var createdAt: String? = null
    var destinationId: String? = null
    var device: DeviceJson? = null
    var externalId: String? = null
    var facilityCode: Any? = null
    var id: String? = null
    var state: CardStatusType? = null
    var type: String? = null
    var updatedAt: String? = null
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> badgeId = nullableStringAdapter.fromJson(reader)
        // An explicit null for a required key fails here, while an absent key fails only after the
        // object is closed.
        1 -> cardNumber = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("cardNumber", "card_number", reader)
        2 -> createdAt = nullableStringAdapter.fromJson(reader)
        3 -> destinationId = nullableStringAdapter.fromJson(reader)
        4 -> device = deviceJsonAdapter.fromJson(reader)
        5 -> externalId = nullableStringAdapter.fromJson(reader)
        6 -> facilityCode = objectAdapter.fromJson(reader)
        7 -> id = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        8 -> state = cardStatusTypeAdapter.fromJson(reader)
        9 -> type = nullableStringAdapter.fromJson(reader)
        10 -> updatedAt = nullableStringAdapter.fromJson(reader)
        11 -> userId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Still null here means the key never appeared in the object.
    if (cardNumber == null) {
      throw Util.missingProperty("cardNumber", "card_number", reader)
    }
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }
    return CardDataJson(
        badgeId = badgeId,
        cardNumber = cardNumber,
        createdAt = createdAt,
        destinationId = destinationId,
        device = device,
        externalId = externalId,
        facilityCode = facilityCode,
        id = id,
        state = state,
        type = type,
        updatedAt = updatedAt,
        userId = userId
    )
  }

  override fun toJson(writer: JsonWriter, value: CardDataJson?) {
    // Null input is rejected here; wrapping this adapter with nullSafe allows it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null; for the nullable properties, each adapter
    // writes the null itself.
    writer.name("badge_id")
    nullableStringAdapter.toJson(writer, value.badgeId)
    writer.name("card_number")
    stringAdapter.toJson(writer, value.cardNumber)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("destination_id")
    nullableStringAdapter.toJson(writer, value.destinationId)
    writer.name("device")
    deviceJsonAdapter.toJson(writer, value.device)
    writer.name("external_id")
    nullableStringAdapter.toJson(writer, value.externalId)
    writer.name("facility_code")
    objectAdapter.toJson(writer, value.facilityCode)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("state")
    cardStatusTypeAdapter.toJson(writer, value.state)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value.userId)
    writer.endObject()
  }
}
