/*
 * Reads and writes AssetInstance as JSON with Moshi. fromJson matches each key against a fixed
 * name list, records which optional properties appeared in a bit mask, and then builds the object
 * with the primary constructor when all appeared, or with a cached reflective constructor that
 * fills defaults otherwise. toJson writes every property under the same key names.
 */
package com.mitanix.feature_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AssetInstanceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AssetInstance>() {
    /**
     * The order here fixes the indices 0 to 4 returned by selectName and matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "rank", "tags",
            "asset_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * The boxed Integer type lets rank be null.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "rank")

    private val listOfTagAdapter: JsonAdapter<List<Tag>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Tag::class.java), emptySet(), "tags")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "assetId")

    /**
     * Cached after the first lookup; threads that miss it at the same time each look it up, and
     * the last write stays.
     */
    @Volatile
    private var constructorRef: Constructor<AssetInstance>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AssetInstance").append(')')
    }

    override fun fromJson(reader: JsonReader): AssetInstance {
        // All bits start set; reading rank clears 0x4, tags 0x8 and assetId 0x10, even when the
        // value read is null.
        var mask0 = -1
        var id: String? = null
        var name: String? = null
        var rank: Int? = null
        var tags: List<Tag>? = null
        var assetId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id or name throws here, unlike a missing key,
                    // which is reported after the object ends.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                            reader)
                }
                2 -> {
                    rank = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    tags = listOfTagAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    assetId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                -1 -> {
                    // A key not in options is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every optional property was read, so the primary constructor can be used directly.
        if (mask0 == 0xFFFFFFE3.toInt()) {
            // Missing id or name throws missingProperty.
            return AssetInstance(id = id ?: throw Util.missingProperty("id", "id", reader), name =
                    name ?: throw Util.missingProperty("name", "name", reader), rank =
                    rank, tags = tags, assetId = assetId)
        } else {
            // Some optional key was absent, so the defaults constructor is used; each bit still
            // set tells it to use that parameter's default. For example, JSON with only id and
            // name leaves the mask at -1, so rank, tags and assetId all take their null defaults.
            @Suppress("UNCHECKED_CAST", "RedundantNullableReturnType")
            val localConstructor: Constructor<AssetInstance> = this.constructorRef ?:
                    AssetInstance::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaObjectType, List::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // mask0 follows the five properties, and the trailing null fills the marker parameter.
            val localResult = localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader), name ?: throw Util.missingProperty("name", "name",
                    reader), rank, tags, assetId, mask0,
                    null)
            return localResult
        }
    }

    override fun toJson(writer: JsonWriter, value_: AssetInstance?) {
        if (value_ == null) {
            // This adapter does not accept a null value; wrapping it in nullSafe handles null
            // values before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.name("tags")
        listOfTagAdapter.toJson(writer, value_.tags)
        writer.name("asset_id")
        nullableStringAdapter.toJson(writer, value_.assetId)
        writer.endObject()
    }
}
