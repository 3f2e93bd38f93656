/*
 * Converts between JSON objects and CardFormatJson for Moshi. The constructor asks the given Moshi
 * for one delegate adapter per property type, and every field in both directions goes through
 * those delegates. fromJson accepts keys in any order, fills local slots matched by index against
 * options, and builds the object only after the whole JSON object is consumed. toJson always emits
 * the keys in one fixed order. The adapter keeps no state between calls.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardFormatJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CardFormatJson>() {
  /**
   * selectName returns an index into this list, so its order must match the when branches in
   * fromJson; for example, "has_facility_code" is index 8 and fills hasFacilityCode.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bits", "code", "company_id", "description",
      "facility_code", "facility_code_format", "facility_code_max", "facility_code_min",
      "has_facility_code", "id", "is_default", "name", "number_format", "number_max", "number_min",
      "provider", "type")

  /**
   * javaObjectType asks for the boxed Integer adapter, so JSON null decodes to Kotlin null; bits
   * and numberMin both use it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "bits")

  /**
   * The five required String properties share this adapter, and fromJson turns a null from it into
   * an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "companyId")

  /**
   * Values keep whatever JSON shape they have; for example, "facility_code": 12 decodes to the
   * Double 12.0, and an object decodes to a Map.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter<Any?>(Any::class.java,
      emptySet(), "facilityCode")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "hasFacilityCode")

  /**
   * Only numberMax uses Long, so it accepts 4294967295, which is past the Int range that numberMin
   * is limited to.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "numberMax")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CardFormatJson").append(')')
  }

  /**
   * A key that appears twice keeps its last value. A required field that is JSON null fails at
   * once through unexpectedNull, while one that is absent fails only after endObject through
   * missingProperty.
   */
  override fun fromJson(reader: JsonReader): CardFormatJson {
    var bits: Int? = null
    var code: String? = null
    var companyId: String? = null
    var description: String? = null
    var facilityCode: Any? = null
    var facilityCodeFormat: Any? = null
    var facilityCodeMax: Any? = null
    var facilityCodeMin: Any? = null
    var hasFacilityCode: Boolean? = null
    var id: String? = null
    var isDefault: Boolean? = null
    var name: String? = null
    var numberFormat: String? = null
    var numberMax: Long? = null
    var numberMin: Int? = null
    var provider: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> bits = nullableIntAdapter.fromJson(reader)
        1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        2 -> companyId = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> facilityCode = nullableAnyAdapter.fromJson(reader)
        5 -> facilityCodeFormat = nullableAnyAdapter.fromJson(reader)
        6 -> facilityCodeMax = nullableAnyAdapter.fromJson(reader)
        7 -> facilityCodeMin = nullableAnyAdapter.fromJson(reader)
        8 -> hasFacilityCode = nullableBooleanAdapter.fromJson(reader)
        9 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        10 -> isDefault = nullableBooleanAdapter.fromJson(reader)
        11 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        12 -> numberFormat = nullableStringAdapter.fromJson(reader)
        13 -> numberMax = nullableLongAdapter.fromJson(reader)
        14 -> numberMin = nullableIntAdapter.fromJson(reader)
        15 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
            "provider", reader)
        16 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched key is consumed first, then its whole value, nested content included, so
          // the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required checks run in argument order, so when several keys are missing the error names
    // the first of code, id, name, provider and type.
    var result = CardFormatJson(
       bits = bits,
       code = code ?: throw Util.missingProperty("code", "code", reader),
       companyId = companyId,
       description = description,
       facilityCode = facilityCode,
       facilityCodeFormat = facilityCodeFormat,
       facilityCodeMax = facilityCodeMax,
       facilityCodeMin = facilityCodeMin,
       hasFacilityCode = hasFacilityCode,
       id = id ?: throw Util.missingProperty("id", "id", reader),
       isDefault = isDefault,
       name = name ?: throw Util.missingProperty("name", "name", reader),
       numberFormat = numberFormat,
       numberMax = numberMax,
       numberMin = numberMin,
       provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
       type = type ?: throw Util.missingProperty("type", "type", reader)
    )
    return result
  }

  /**
   * A null value throws here rather than writing JSON null. Null properties are dropped along with
   * their names unless serializeNulls is enabled on the writer.
   */
  override fun toJson(writer: JsonWriter, value: CardFormatJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bits")
    nullableIntAdapter.toJson(writer, value.bits)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("company_id")
    nullableStringAdapter.toJson(writer, value.companyId)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("facility_code")
    nullableAnyAdapter.toJson(writer, value.facilityCode)
    writer.name("facility_code_format")
    nullableAnyAdapter.toJson(writer, value.facilityCodeFormat)
    writer.name("facility_code_max")
    nullableAnyAdapter.toJson(writer, value.facilityCodeMax)
    writer.name("facility_code_min")
    nullableAnyAdapter.toJson(writer, value.facilityCodeMin)
    writer.name("has_facility_code")
    nullableBooleanAdapter.toJson(writer, value.hasFacilityCode)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("is_default")
    nullableBooleanAdapter.toJson(writer, value.isDefault)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("number_format")
    nullableStringAdapter.toJson(writer, value.numberFormat)
    writer.name("number_max")
    nullableLongAdapter.toJson(writer, value.numberMax)
    writer.name("number_min")
    nullableIntAdapter.toJson(writer, value.numberMin)
    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
