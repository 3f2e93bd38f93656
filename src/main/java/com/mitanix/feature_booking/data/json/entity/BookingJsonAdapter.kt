/*
 * Converts Booking objects to and from JSON objects with Moshi, reading or writing each property
 * through a child adapter obtained once at construction. fromJson gathers values into locals,
 * records in a bit mask which optional keys appeared, checks id and name, then builds Booking
 * directly when all optional keys were seen and otherwise through a reflective constructor that
 * applies defaults. toJson writes all nine names in a fixed order.
 */
package com.mitanix.feature_booking.data.json.entity

import com.mitanix.component_about.data.json.entity.GalleryJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookingJsonAdapter(moshi: Moshi) : JsonAdapter<Booking>() {

    /**
     * The order of these names fixes the index selectName returns, so it must stay in step with
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
            "images", "rank", "tags", "instance_counts", "location", "translations")

    /**
     * Shared by id and name; because both are non-null in Booking, fromJson rejects a JSON null
     * for either.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "description")

    private val galleryListAdapter: JsonAdapter<List<GalleryJson>?> =
            moshi.adapter<List<GalleryJson>?>(Types.newParameterizedType(List::class.java,
            GalleryJson::class.java), emptySet(), "images")

    /**
     * javaObjectType gives the boxed Integer class, so this adapter can hand back null for rank.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "rank")

    private val tagListAdapter: JsonAdapter<List<Tag>?> =
            moshi.adapter<List<Tag>?>(Types.newParameterizedType(List::class.java, Tag::class.java),
            emptySet(), "tags")

    private val instanceCountsAdapter: JsonAdapter<InstanceCounts?> =
            moshi.adapter<InstanceCounts?>(InstanceCounts::class.java, emptySet(), "instanceCounts")

    private val locationAdapter: JsonAdapter<Location?> =
            moshi.adapter<Location?>(Location::class.java, emptySet(), "location")

    private val translationsAdapter: JsonAdapter<Translations?> =
            moshi.adapter<Translations?>(Translations::class.java, emptySet(), "translations")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Booking").append(')') }

    override fun fromJson(reader: JsonReader): Booking {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var images: List<GalleryJson>? = null
        var rank: Int? = null
        var tags: List<Tag>? = null
        var instanceCounts: InstanceCounts? = null
        var location: Location? = null
        var translations: Translations? = null
        // All bits start set, and each optional key that appears clears its own bit, from 4 for
        // description up to 256 for translations; bits 1 and 2 for id and name are never cleared.
        // A key present with a JSON null still clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id throws at once, while a repeated key simply overwrites the
                // earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    images = galleryListAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    rank = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    tags = tagListAdapter.fromJson(reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    instanceCounts = instanceCountsAdapter.fromJson(reader)
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    location = locationAdapter.fromJson(reader)
                    mask0 = mask0 and (128.inv())
                }
                8 -> {
                    translations = translationsAdapter.fromJson(reader)
                    mask0 = mask0 and (256.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value has to be consumed as well, or the next loop step would find it
                    // where a name is expected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -509 is -1 with bits 4 through 256 cleared (-1 - 508), meaning every optional key was
        // present. JSON holding only id, name and rank leaves mask0 at -17 and takes the else
        // branch.
        if (mask0 == -509) {
            return Booking(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description,
                images = images,
                rank = rank,
                tags = tags,
                instanceCounts = instanceCounts,
                location = location,
                translations = translations
            )
        } else {
            // The constructor takes the mask after the nine values, and each set bit makes Booking
            // use its default. In the -17 example, everything except rank falls back to null. The
            // trailing null fills the marker parameter. A missing id or name is only detected
            // here, after the whole object has been read.
            @Suppress("UNCHECKED_CAST")
            return this.constructorRef.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                description,
                images,
                rank,
                tags,
                instanceCounts,
                location,
                translations,
                mask0,
                null
            ) as Booking
        }
    }

    override fun toJson(writer: JsonWriter, value_: Booking?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written regardless of its value; null properties are passed to their
        // adapters as null.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)

        writer.name("images")
        galleryListAdapter.toJson(writer, value_.images)

        writer.name("rank")
        nullableIntAdapter.toJson(writer, value_.rank)

        writer.name("tags")
        tagListAdapter.toJson(writer, value_.tags)

        writer.name("instance_counts")
        instanceCountsAdapter.toJson(writer, value_.instanceCounts)

        writer.name("location")
        locationAdapter.toJson(writer, value_.location)

        writer.name("translations")
        translationsAdapter.toJson(writer, value_.translations)

        writer.endObject()
    }

    /**
     * Looked up on first use, which happens only when an optional key was missing. Its parameter
     * types must match Booking's constructor in order, followed by the Int mask and the marker
     * type. Any change to Booking's properties has to be mirrored here, in options, in the when
     * branches and in the -509 constant.
     */
    private val constructorRef: Constructor<Booking> by lazy {
        Booking::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, List::class.java, Int::class.javaObjectType, List::class.java, InstanceCounts::class.java, Location::class.java, Translations::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
    }
}
