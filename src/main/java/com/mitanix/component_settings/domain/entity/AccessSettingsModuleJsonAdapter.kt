/*
 * Converts AccessSettingsModule to and from JSON objects with Moshi, sending every Boolean
 * property through one shared boxed-Boolean adapter and lockCodes through a List<Int> adapter.
 * fromJson matches keys against the options table and holds each value in a local. A bit mask
 * records whether lockCodes appeared, and that mask picks between the plain constructor and
 * Kotlin's default-argument constructor. The default-argument constructor is found by reflection
 * once and then cached. toJson writes all seven keys in declaration order through
 * writeAccessSettingsModule.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import kotlin.jvm.internal.DefaultConstructorMarker

class AccessSettingsModuleJsonAdapter(moshi: Moshi) : JsonAdapter<AccessSettingsModule>() {

    /**
     * A key's position here is the index selectName returns, so the order must match the when
     * branches below and the constructor parameter order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "acsPhotoEnabled",
        "enabled",
        "lockCodes",
        "elevatorsPrecallEnabled",
        "elevatorsPrecallDefault",
        "singleBadgeEnabled",
        "singleBadgePlasticUnknown"
    )

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "acsPhotoEnabled")

    private val listAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(),
            "lockCodes"
        )

    @Volatile
    private var constructor: Constructor<AccessSettingsModule>? = null

    override fun fromJson(reader: JsonReader): AccessSettingsModule {
        reader.beginObject()
        var acsPhotoEnabled: Boolean? = null
        var enabled: Boolean? = null
        var lockCodes: List<Int>? = null
        var elevatorsPrecallEnabled: Boolean? = null
        var elevatorsPrecallDefault: Boolean? = null
        var singleBadgeEnabled: Boolean? = null
        var singleBadgePlasticUnknown: Boolean? = null
        // All bits set means every defaulted parameter still needs its default; only lockCodes
        // (parameter index 2, bit value 4) has one, so reading it gives -1 and not 4 = -5.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                // Absent Boolean keys stay null because those parameters have no default; a
                // repeated key overwrites, so the last occurrence wins.
                0 -> acsPhotoEnabled = booleanAdapter.fromJson(reader)
                1 -> enabled = booleanAdapter.fromJson(reader)
                2 -> {
                    // An explicit JSON null also counts as present: lockCodes becomes null and the
                    // plain constructor is used.
                    lockCodes = listAdapter.fromJson(reader)
                    // Clears the default bit of lockCodes (parameter index 2).
                    mask = -5
                }
                3 -> elevatorsPrecallEnabled = booleanAdapter.fromJson(reader)
                4 -> elevatorsPrecallDefault = booleanAdapter.fromJson(reader)
                5 -> singleBadgeEnabled = booleanAdapter.fromJson(reader)
                6 -> singleBadgePlasticUnknown = booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Example: {"enabled":true,"lockCodes":[1,2]} leaves mask -5 and calls the constructor
        // directly; {"enabled":true} leaves mask -1.
        return if (mask == -5) {
            AccessSettingsModule(
                acsPhotoEnabled, enabled, lockCodes,
                elevatorsPrecallEnabled, elevatorsPrecallDefault,
                singleBadgeEnabled, singleBadgePlasticUnknown
            )
        } else {
            // Missing lockCodes: use the synthetic constructor that applies the default value.
            var con = constructor
            if (con == null) {
                // Parameter types mirror the default-argument constructor: the seven properties in
                // order, then the int mask and a DefaultConstructorMarker.
                con = AccessSettingsModule::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    List::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java
                )
                constructor = con
            }
            // With mask -1 the constructor ignores the passed null lockCodes and applies the
            // declared default.
            con.newInstance(
                acsPhotoEnabled, enabled, lockCodes,
                elevatorsPrecallEnabled, elevatorsPrecallDefault,
                singleBadgeEnabled, singleBadgePlasticUnknown,
                mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AccessSettingsModule?) {
        writeAccessSettingsModule(writer, value)
    }

    fun writeAccessSettingsModule(writer: JsonWriter, value: AccessSettingsModule?) {
        // A null module is rejected instead of being written as JSON null; wrapping the adapter
        // with nullSafe handles null first.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null property values go to the adapters, and whether their keys appear depends on the
        // writer's serializeNulls setting.
        writer.name("acsPhotoEnabled"); booleanAdapter.toJson(writer, value.acsPhotoEnabled)
        writer.name("enabled"); booleanAdapter.toJson(writer, value.enabled)
        writer.name("lockCodes"); listAdapter.toJson(writer, value.lockCodes)
        writer.name("elevatorsPrecallEnabled"); booleanAdapter.toJson(writer, value.elevatorsPrecallEnabled)
        writer.name("elevatorsPrecallDefault"); booleanAdapter.toJson(writer, value.elevatorsPrecallDefault)
        writer.name("singleBadgeEnabled"); booleanAdapter.toJson(writer, value.singleBadgeEnabled)
        writer.name("singleBadgePlasticUnknown"); booleanAdapter.toJson(writer, value.singleBadgePlasticUnknown)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AccessSettingsModule)"
}
