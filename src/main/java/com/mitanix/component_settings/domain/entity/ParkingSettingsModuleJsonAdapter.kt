/*
 * Reads and writes a ParkingSettingsModule as a JSON object with four optional keys. One Boolean
 * adapter is shared by the three flags, and an Int adapter handles the day count. fromJson walks
 * the object key by key, matching names against the options table, and leaves any absent key null.
 * toJson always writes all four keys in a fixed order.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParkingSettingsModuleJsonAdapter(moshi: Moshi) : JsonAdapter<ParkingSettingsModule>() {
  /**
   * selectName returns the position of a name in this list, so the 0 to 3 branches in fromJson
   * depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled",
      "guestInvitation", "reservationDaysAhead", "countWidgetEnabled")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet<Annotation>(), "enabled")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet<Annotation>(),
      "reservationDaysAhead")

  override fun toString(): String {
    // Capacity 43 is the exact length: 21 characters for the prefix, 21 for the class name and 1
    // for the closing parenthesis.
    val s = StringBuilder(43).append("GeneratedJsonAdapter(").append("ParkingSettingsModule").
    append(')').
    toString()
    return s

}

  override fun fromJson(reader: JsonReader): ParkingSettingsModule {
    reader.beginObject()
    var enabled: Boolean? = null
    var guestInvitation: Boolean? = null
    var reservationDaysAhead: Int? = null
    var countWidgetEnabled: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> enabled = booleanAdapter.fromJson(reader)
        1 -> guestInvitation = booleanAdapter.fromJson(reader)
        2 -> reservationDaysAhead = intAdapter.fromJson(reader)
        3 -> countWidgetEnabled = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects or arrays included, so an unknown
          // key never breaks parsing of the keys after it.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are positional, so their order must match the constructor's parameters, and keys
    // missing from the JSON reach it as null.
    val _result = ParkingSettingsModule(
        enabled,
        guestInvitation,
        reservationDaysAhead,
        countWidgetEnabled
    )
    return _result
  }

  override fun toJson(writer: JsonWriter, module: ParkingSettingsModule?) {
    if (module == null) {
      // A null module is rejected here, so callers that may pass null need the nullSafe wrapper
      // named in the message.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, module.enabled)
    writer.name("guestInvitation")
    booleanAdapter.toJson(writer, module.guestInvitation)
    writer.name("reservationDaysAhead")
    intAdapter.toJson(writer, module.reservationDaysAhead)
    writer.name("countWidgetEnabled")
    booleanAdapter.toJson(writer, module.countWidgetEnabled)
    writer.endObject()
  }
}
