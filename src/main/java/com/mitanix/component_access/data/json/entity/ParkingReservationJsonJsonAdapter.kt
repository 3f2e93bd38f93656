/*
 * Converts ParkingReservationJson to and from JSON with Moshi. fromJson reads the seventeen keys
 * of the options table into locals, skipping unknown keys, then builds the reservation, failing if
 * any of its thirteen required fields is null or missing; only deleted_at, end, user_uuid and
 * visitor_uuid may be absent. toJson writes every field back under the same key, in table order.
 * deleted_at and visitor_uuid are untyped, so whatever JSON value they hold passes through
 * unchecked.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class ParkingReservationJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ParkingReservationJson>() {
  /**
   * Positions in this list are the branch numbers in fromJson, 0 for uuid through 16 for
   * visitor_uuid.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "arrival_uuid", "company_uuid", "deleted_at", "employee_uuid", "end", "guest_state", "is_visitor", "license_plate", "reservation_id", "reservation_type", "spot", "spot_number", "spot_uuid", "start", "user_uuid", "visitor_uuid")

  /**
   * Serves the eleven required string fields, from uuid to start; a JSON null in any of them
   * fails.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  /**
   * Object adapter for deleted_at and visitor_uuid: JSON objects, arrays, strings, numbers and
   * booleans come back as maps, lists, strings, doubles and booleans, with no check of their
   * shape.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
      emptySet(), "deleted_at")

  /**
   * Serves end and user_uuid, the only optional strings, so start is required but end is not.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "end")

  /**
   * Primitive boolean: is_visitor must be present and non-null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "is_visitor")

  /**
   * spot is a required nested object, parsed by the ParkingSpotJson adapter from the same Moshi.
   */
  private val parkingSpotJsonAdapter: JsonAdapter<ParkingSpotJson> = moshi.adapter(ParkingSpotJson::class.java,
      emptySet(), "spot")

  /**
   * Capacity 44: a 21-character prefix, the 22-character class name and the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ParkingReservationJson").append(')') }

  /**
   * Every local starts null, so after the loop a null means the key was absent or, for optional
   * fields, explicitly null.
   */
  override fun fromJson(reader: JsonReader): ParkingReservationJson {
    var uuid: String? = null
    var arrival_uuid: String? = null
    var company_uuid: String? = null
    var deleted_at: Any? = null
    var employee_uuid: String? = null
    var end: String? = null
    var guest_state: String? = null
    var is_visitor: Boolean? = null
    var license_plate: String? = null
    var reservation_id: String? = null
    var reservation_type: String? = null
    var spot: ParkingSpotJson? = null
    var spot_number: String? = null
    var spot_uuid: String? = null
    var start: String? = null
    var user_uuid: String? = null
    var visitor_uuid: Any? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Repeated keys keep the last value read.
      when (reader.selectName(options)) {
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
            "uuid", reader)
        1 -> arrival_uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrival_uuid",
            "arrival_uuid", reader)
        2 -> company_uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company_uuid",
            "company_uuid", reader)
        // Any JSON value is accepted for deleted_at, including null.
        3 -> deleted_at = nullableAnyAdapter.fromJson(reader)
        4 -> employee_uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("employee_uuid",
            "employee_uuid", reader)
        5 -> end = nullableStringAdapter.fromJson(reader)
        6 -> guest_state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guest_state",
            "guest_state", reader)
        // Only a JSON true or false passes; a string such as "true" makes the read fail.
        7 -> is_visitor = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_visitor",
            "is_visitor", reader)
        8 -> license_plate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("license_plate",
            "license_plate", reader)
        9 -> reservation_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reservation_id",
            "reservation_id", reader)
        10 -> reservation_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reservation_type",
            "reservation_type", reader)
        11 -> spot = parkingSpotJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spot",
            "spot", reader)
        12 -> spot_number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spot_number",
            "spot_number", reader)
        13 -> spot_uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spot_uuid",
            "spot_uuid", reader)
        14 -> start = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
            "start", reader)
        15 -> user_uuid = nullableStringAdapter.fromJson(reader)
        16 -> visitor_uuid = nullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown name is still pending after selectName returns -1, so it is skipped before
          // its value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in order, so with both license_plate and spot missing the error names
    // license_plate.
    return ParkingReservationJson(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        arrival_uuid = arrival_uuid ?: throw Util.missingProperty("arrival_uuid", "arrival_uuid", reader),
        company_uuid = company_uuid ?: throw Util.missingProperty("company_uuid", "company_uuid", reader),
        deleted_at = deleted_at,
        employee_uuid = employee_uuid ?: throw Util.missingProperty("employee_uuid", "employee_uuid", reader),
        end = end,
        guest_state = guest_state ?: throw Util.missingProperty("guest_state", "guest_state", reader),
        is_visitor = is_visitor ?: throw Util.missingProperty("is_visitor", "is_visitor", reader),
        license_plate = license_plate ?: throw Util.missingProperty("license_plate", "license_plate", reader),
        reservation_id = reservation_id ?: throw Util.missingProperty("reservation_id", "reservation_id", reader),
        reservation_type = reservation_type ?: throw Util.missingProperty("reservation_type", "reservation_type", reader),
        spot = spot ?: throw Util.missingProperty("spot", "spot", reader),
        spot_number = spot_number ?: throw Util.missingProperty("spot_number", "spot_number", reader),
        spot_uuid = spot_uuid ?: throw Util.missingProperty("spot_uuid", "spot_uuid", reader),
        start = start ?: throw Util.missingProperty("start", "start", reader),
        user_uuid = user_uuid,
        visitor_uuid = visitor_uuid
    )
  }

  /**
   * A null reservation is refused outright; null optional fields still go through their nullable
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value_: ParkingReservationJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("arrival_uuid")
    stringAdapter.toJson(writer, value_.arrival_uuid)
    writer.name("company_uuid")
    stringAdapter.toJson(writer, value_.company_uuid)
    writer.name("deleted_at")
    // deleted_at is written back in the shape it was read, so a string stays a string and an
    // object stays an object.
    nullableAnyAdapter.toJson(writer, value_.deleted_at)
    writer.name("employee_uuid")
    stringAdapter.toJson(writer, value_.employee_uuid)
    writer.name("end")
    nullableStringAdapter.toJson(writer, value_.end)
    writer.name("guest_state")
    stringAdapter.toJson(writer, value_.guest_state)
    writer.name("is_visitor")
    booleanAdapter.toJson(writer, value_.is_visitor)
    writer.name("license_plate")
    stringAdapter.toJson(writer, value_.license_plate)
    writer.name("reservation_id")
    stringAdapter.toJson(writer, value_.reservation_id)
    writer.name("reservation_type")
    stringAdapter.toJson(writer, value_.reservation_type)
    writer.name("spot")
    parkingSpotJsonAdapter.toJson(writer, value_.spot)
    writer.name("spot_number")
    stringAdapter.toJson(writer, value_.spot_number)
    writer.name("spot_uuid")
    stringAdapter.toJson(writer, value_.spot_uuid)
    writer.name("start")
    stringAdapter.toJson(writer, value_.start)
    writer.name("user_uuid")
    nullableStringAdapter.toJson(writer, value_.user_uuid)
    writer.name("visitor_uuid")
    nullableAnyAdapter.toJson(writer, value_.visitor_uuid)
    writer.endObject()
  }
}
