/*
 * Reads and writes LicensePlateItem as a JSON object keyed id, license_plate, is_default and
 * is_active. fromJson gathers the values in locals and builds the item after the object closes. id
 * and license_plate must be present and non-null, while the two flags may be absent or null and
 * then stay null. toJson writes the four keys in a fixed order and refuses a null item.
 */
package com.mitanix.component_access.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LicensePlateItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LicensePlateItem>() {
  public override fun toString(): String = "GeneratedJsonAdapter(LicensePlateItem)"

  /**
   * Indexes 0 to 3 match the branches in fromJson; the error calls there pass both the property
   * name and this JSON name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "license_plate", "is_default",
      "is_active")

  /**
   * One String adapter serves both id and license_plate.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The boxed Boolean type lets a JSON null read as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDefault")

  public override fun toJson(writer: JsonWriter, value_: LicensePlateItem?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("license_plate")
    stringAdapter.toJson(writer, value_.licensePlate)
    writer.name("is_default")
    nullableBooleanAdapter.toJson(writer, value_.isDefault)
    writer.name("is_active")
    nullableBooleanAdapter.toJson(writer, value_.isActive)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): LicensePlateItem {
    var id: String? = null
    var licensePlate: String? = null
    var isDefault: Boolean? = null
    var isActive: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null id or license_plate fails here with the reader's path; an absent one fails at
        // construction below.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> licensePlate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("licensePlate",
            "license_plate", reader)
        2 -> isDefault = nullableBooleanAdapter.fromJson(reader)
        3 -> isActive = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // A key not in options is skipped together with its whole value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps its last value, since each branch overwrites its local.
    return LicensePlateItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        licensePlate = licensePlate ?: throw Util.missingProperty("licensePlate", "license_plate", reader),
        isDefault = isDefault,
        isActive = isActive
    )
  }
}
