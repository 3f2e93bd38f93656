/*
 * Reads and writes User.Permissions as a flat JSON object of eleven boolean flags. fromJson keeps
 * each flag in a nullable local, so it can tell an absent key from an explicit false, and skips
 * unknown keys. After the object closes, it fills every absent flag from a freshly built default
 * Permissions. An explicit JSON null for any flag throws instead of defaulting. toJson writes all
 * eleven flags in constructor order, so its output reads back to an equal value.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** User.Permissions in the generated adapters' shape; a missing permission keeps its default (false). */
@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class User_PermissionsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<User.Permissions>() {
  /**
   * A name's position in this list is its branch number in fromJson, from 0 for canInviteGuests to
   * 10 for limitedAccess.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("canInviteGuests", "canCreateReservations", "canRequestServices", "canCreatePosts", "canAccessParking", "canReserveParking", "canCreateReport", "plasticCardAccess", "assignPlasticAccess", "fullAccess", "limitedAccess")

  /**
   * One Boolean adapter serves all eleven flags.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "canInviteGuests")

  /**
   * 38 is the length of GeneratedJsonAdapter(User.Permissions).
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("User.Permissions").append(')') }

  override fun fromJson(reader: JsonReader): User.Permissions {
    // Null means the key was not seen. A seen key always holds a real boolean, because null input
    // throws.
    var canInviteGuests: Boolean? = null
    var canCreateReservations: Boolean? = null
    var canRequestServices: Boolean? = null
    var canCreatePosts: Boolean? = null
    var canAccessParking: Boolean? = null
    var canReserveParking: Boolean? = null
    var canCreateReport: Boolean? = null
    var plasticCardAccess: Boolean? = null
    var assignPlasticAccess: Boolean? = null
    var fullAccess: Boolean? = null
    var limitedAccess: Boolean? = null
    // Expects an object; any other JSON value throws before any flag is read.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"canInviteGuests":null} throws, whereas {} leaves the local null and later
        // false.
        0 -> canInviteGuests = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canInviteGuests",
            "canInviteGuests", reader)
        // With duplicate keys, the later value overwrites the earlier one, as in every branch.
        1 -> canCreateReservations = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canCreateReservations",
            "canCreateReservations", reader)
        2 -> canRequestServices = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canRequestServices",
            "canRequestServices", reader)
        3 -> canCreatePosts = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canCreatePosts",
            "canCreatePosts", reader)
        // Three of the Permissions helper methods (canAccess, canManageLicensePlates,
        // hasParkingAccess) read this one flag.
        4 -> canAccessParking = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canAccessParking",
            "canAccessParking", reader)
        5 -> canReserveParking = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canReserveParking",
            "canReserveParking", reader)
        6 -> canCreateReport = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canCreateReport",
            "canCreateReport", reader)
        7 -> plasticCardAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plasticCardAccess",
            "plasticCardAccess", reader)
        8 -> assignPlasticAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assignPlasticAccess",
            "assignPlasticAccess", reader)
        9 -> fullAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullAccess",
            "fullAccess", reader)
        10 -> limitedAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limitedAccess",
            "limitedAccess", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Defaults come from the Permissions constructor itself. Changing a default there changes what
    // an absent key yields here without touching this adapter; today each one is false.
    val defaults = User.Permissions()
    // Example: {"fullAccess":true,"extra":1} gives fullAccess true, skips extra, and leaves the
    // other ten flags false.
    return User.Permissions(
        canInviteGuests = canInviteGuests ?: defaults.canInviteGuests,
        canCreateReservations = canCreateReservations ?: defaults.canCreateReservations,
        canRequestServices = canRequestServices ?: defaults.canRequestServices,
        canCreatePosts = canCreatePosts ?: defaults.canCreatePosts,
        canAccessParking = canAccessParking ?: defaults.canAccessParking,
        canReserveParking = canReserveParking ?: defaults.canReserveParking,
        canCreateReport = canCreateReport ?: defaults.canCreateReport,
        plasticCardAccess = plasticCardAccess ?: defaults.plasticCardAccess,
        assignPlasticAccess = assignPlasticAccess ?: defaults.assignPlasticAccess,
        fullAccess = fullAccess ?: defaults.fullAccess,
        limitedAccess = limitedAccess ?: defaults.limitedAccess
    )
  }

  /**
   * Writes every flag, so the output always contains all eleven keys, even when all are false.
   */
  override fun toJson(writer: JsonWriter, value_: User.Permissions?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("canInviteGuests")
    booleanAdapter.toJson(writer, value_.canInviteGuests)
    writer.name("canCreateReservations")
    booleanAdapter.toJson(writer, value_.canCreateReservations)
    writer.name("canRequestServices")
    booleanAdapter.toJson(writer, value_.canRequestServices)
    writer.name("canCreatePosts")
    booleanAdapter.toJson(writer, value_.canCreatePosts)
    writer.name("canAccessParking")
    booleanAdapter.toJson(writer, value_.canAccessParking)
    writer.name("canReserveParking")
    booleanAdapter.toJson(writer, value_.canReserveParking)
    writer.name("canCreateReport")
    booleanAdapter.toJson(writer, value_.canCreateReport)
    writer.name("plasticCardAccess")
    booleanAdapter.toJson(writer, value_.plasticCardAccess)
    writer.name("assignPlasticAccess")
    booleanAdapter.toJson(writer, value_.assignPlasticAccess)
    // fullAccess and limitedAccess are written as separate flags; isFullAccess and isLimitedAccess
    // each read one of them directly.
    writer.name("fullAccess")
    booleanAdapter.toJson(writer, value_.fullAccess)
    writer.name("limitedAccess")
    booleanAdapter.toJson(writer, value_.limitedAccess)
    writer.endObject()
  }
}
