/*
 * Converts LocationJson to and from a JSON object with keys id, uuid, name, type and children,
 * where children is a list of nested locations handled by the same kind of adapter. fromJson
 * records in a bit mask which keys it saw. When all five keys appear, it calls the constructor
 * directly. Otherwise it passes the mask to Kotlin's defaults constructor, so absent keys take
 * their declared defaults. toJson writes every key in a fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RemoveRedundantQualifierName", "UnusedImport", "DEPRECATION")
public class LocationJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationJson>() {
  /**
   * selectName returns an index into this list, so fromJson's branches 0 to 4 rely on this exact
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "type",
      "children")

  private val idAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "id")

  /**
   * One nullable adapter serves uuid, name and type.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val childrenAdapter: JsonAdapter<List<LocationJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationJson::class.java),
      emptySet(), "children")

  /**
   * Holds the defaults constructor after its first lookup, so later objects that lack a key skip
   * the reflective search.
   */
  @Volatile
  private var constructorRef: Constructor<LocationJson>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LocationJson").append(')') }

  override fun fromJson(reader: JsonReader): LocationJson {
    var id: Long? = null
    var uuid: String? = null
    var name: String? = null
    var type: String? = null
    var children: List<LocationJson>? = null
    // All bits start set, and each key read clears its own bit, from id at bit 0 to children at
    // bit 4. A bit still set tells the defaults constructor to use that parameter's default. A
    // JSON null still clears the bit, so the constructor receives null rather than the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          uuid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          children = childrenAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.nextName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with bits 0 to 4 cleared, meaning every key appeared. For example, input
    // with only id and name clears bits 0 and 2, giving 0xfffffffa, so uuid, type and children
    // fall back to their defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LocationJson(
        id = id,
        uuid = uuid,
        name = name,
        type = type,
        children = children
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<LocationJson> = this.constructorRef ?:
        LocationJson::class.java.getDeclaredConstructor(Long::class.javaObjectType,
        String::class.java, String::class.java, String::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    // The trailing null fills the marker parameter that only serves to set this constructor apart
    // from the others.
    return localConstructor.newInstance(
      id,
      uuid,
      name,
      type,
      children,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocationJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("children")
    childrenAdapter.toJson(writer, value_.children)
    writer.endObject()
  }
}
