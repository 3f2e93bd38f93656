/*
 * Maps JSON objects to PlaceJson and back with Moshi. fromJson walks the object once, sending each
 * key through the options table to one adapter and one local, then builds PlaceJson; id, name, gps
 * and icon are required, and the other thirteen fields may be null or absent. toJson writes all
 * seventeen keys in the table's order. Nested types (address, gps, categories, images) are parsed
 * by adapters from the same Moshi instance, so their own rules apply inside them.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.GpsJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class PlaceJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlaceJson>() {
  /**
   * Each name's index here is its branch number in fromJson; reordering this list without the when
   * branches would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "content", "annotation", "phone", "email", "url", "address", "gps", "places_categories", "is_open", "icon", "distance", "enabled", "facebook", "retailer", "images")

  /**
   * Primitive long, as id cannot be null in PlaceJson.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  /**
   * Shared by name and icon, the two required strings; a JSON null for either fails.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Shared by the seven optional strings: content, annotation, phone, email, url, distance and
   * facebook.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "content")

  private val nullableAddressJsonAdapter: JsonAdapter<AddressJson?> = moshi.adapter(AddressJson::class.java,
      emptySet(), "address")

  /**
   * Non-null type because gps is required, whereas address uses the nullable adapter above.
   */
  private val gpsJsonAdapter: JsonAdapter<GpsJson> = moshi.adapter(GpsJson::class.java,
      emptySet(), "gps")

  /**
   * Types.newParameterizedType builds List<PlaceCategoryJson> at runtime, since a class literal
   * cannot carry the element type.
   */
  private val nullableListOfPlaceCategoryJsonAdapter: JsonAdapter<List<PlaceCategoryJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PlaceCategoryJson::class.java),
      emptySet(), "places_categories")

  /**
   * Boxed Boolean, so is_open, enabled and retailer can each read as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "is_open")

  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java),
      emptySet(), "images")

  /**
   * Capacity 31: a 21-character prefix, the 9-character class name and the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PlaceJson").append(')') }

  override fun fromJson(reader: JsonReader): PlaceJson {
    var id: Long? = null
    var name: String? = null
    var content: String? = null
    var annotation: String? = null
    var phone: String? = null
    var email: String? = null
    var url: String? = null
    var address: AddressJson? = null
    var gps: GpsJson? = null
    var places_categories: List<PlaceCategoryJson>? = null
    var is_open: Boolean? = null
    var icon: String? = null
    var distance: String? = null
    var enabled: Boolean? = null
    var facebook: String? = null
    var retailer: Boolean? = null
    var images: List<ImageJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value.
      when (reader.selectName(options)) {
        // Required fields fail on an explicit JSON null as soon as it is read, naming the field;
        // absence is caught only when the object is built below.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        2 -> content = nullableStringAdapter.fromJson(reader)
        3 -> annotation = nullableStringAdapter.fromJson(reader)
        4 -> phone = nullableStringAdapter.fromJson(reader)
        5 -> email = nullableStringAdapter.fromJson(reader)
        6 -> url = nullableStringAdapter.fromJson(reader)
        7 -> address = nullableAddressJsonAdapter.fromJson(reader)
        8 -> gps = gpsJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gps",
            "gps", reader)
        9 -> places_categories = nullableListOfPlaceCategoryJsonAdapter.fromJson(reader)
        10 -> is_open = nullableBooleanAdapter.fromJson(reader)
        // icon is read with the same String adapter as name and is likewise required.
        11 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon",
            "icon", reader)
        12 -> distance = nullableStringAdapter.fromJson(reader)
        13 -> enabled = nullableBooleanAdapter.fromJson(reader)
        14 -> facebook = nullableStringAdapter.fromJson(reader)
        15 -> retailer = nullableBooleanAdapter.fromJson(reader)
        16 -> images = nullableListOfImageJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // After -1 the unknown name is still pending, so skipName must come before skipValue;
          // otherwise the next read would meet a name instead of the value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The four required checks run in argument order, so a body missing both name and gps reports
    // name.
    return PlaceJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        content = content,
        annotation = annotation,
        phone = phone,
        email = email,
        url = url,
        address = address,
        gps = gps ?: throw Util.missingProperty("gps", "gps", reader),
        places_categories = places_categories,
        is_open = is_open,
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        distance = distance,
        enabled = enabled,
        facebook = facebook,
        retailer = retailer,
        images = images
    )
  }

  /**
   * A null PlaceJson is refused; individual fields may still be null through the nullable
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value_: PlaceJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("annotation")
    nullableStringAdapter.toJson(writer, value_.annotation)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("address")
    nullableAddressJsonAdapter.toJson(writer, value_.address)
    writer.name("gps")
    gpsJsonAdapter.toJson(writer, value_.gps)
    writer.name("places_categories")
    nullableListOfPlaceCategoryJsonAdapter.toJson(writer, value_.places_categories)
    writer.name("is_open")
    nullableBooleanAdapter.toJson(writer, value_.is_open)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("distance")
    nullableStringAdapter.toJson(writer, value_.distance)
    writer.name("enabled")
    nullableBooleanAdapter.toJson(writer, value_.enabled)
    writer.name("facebook")
    nullableStringAdapter.toJson(writer, value_.facebook)
    writer.name("retailer")
    nullableBooleanAdapter.toJson(writer, value_.retailer)
    writer.name("images")
    nullableListOfImageJsonAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
