/*
 * Reads and writes SettingsModules, one key per module. fromJson starts from SettingsModules()
 * with every module null and, for each known key it meets, replaces that one property with copy,
 * so modules absent from the JSON stay null and a key given twice keeps its last value. Seven
 * modules share baseAdapter because they all use BaseSettingsModule, and the others each have
 * their own adapter. toJson writes all thirteen names in a fixed order.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SettingsModulesJsonAdapter(moshi: Moshi) : JsonAdapter<SettingsModules>() {

    /**
     * The case numbers 0 to 12 in fromJson follow this order, from access to whatNow; inserting a
     * name here means renumbering every case after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access", "community", "forum", "events", "news", "guestbook", "gallery", "parking", "map", "shop", "reports", "tutorial", "whatNow"
    )

    private val accessAdapter = moshi.adapter(AccessSettingsModule::class.java)
    private val communityAdapter = moshi.adapter(CommunitySettingsModule::class.java)
    private val baseAdapter = moshi.adapter(BaseSettingsModule::class.java)
    private val guestbookAdapter = moshi.adapter(GuestbookSettingsModule::class.java)
    private val parkingAdapter = moshi.adapter(ParkingSettingsModule::class.java)
    private val tutorialAdapter = moshi.adapter(TutorialSettingsModule::class.java)

    override fun fromJson(reader: JsonReader): SettingsModules {
        var modules = SettingsModules()
        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch yields the next value of modules: either a copy with one property
            // replaced, or the unchanged object after an unknown key has been skipped.
            modules = when (reader.selectName(options)) {
                0 -> modules.copy(access = accessAdapter.fromJson(reader))
                1 -> modules.copy(community = communityAdapter.fromJson(reader))
                2 -> modules.copy(forum = baseAdapter.fromJson(reader))
                3 -> modules.copy(events = baseAdapter.fromJson(reader))
                4 -> modules.copy(news = baseAdapter.fromJson(reader))
                5 -> modules.copy(guestbook = guestbookAdapter.fromJson(reader))
                6 -> modules.copy(gallery = baseAdapter.fromJson(reader))
                7 -> modules.copy(parking = parkingAdapter.fromJson(reader))
                8 -> modules.copy(map = baseAdapter.fromJson(reader))
                9 -> modules.copy(shop = baseAdapter.fromJson(reader))
                10 -> modules.copy(reports = baseAdapter.fromJson(reader))
                11 -> modules.copy(tutorial = tutorialAdapter.fromJson(reader))
                12 -> modules.copy(whatNow = baseAdapter.fromJson(reader))
                else -> {
                    reader.skipName()
                    reader.skipValue()
                    modules
                }
            }
        }
        reader.endObject()
        return modules
    }

    override fun toJson(writer: JsonWriter, value: SettingsModules?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // Each module's value is passed to its adapter even when null, so every name reaches the
        // writer whether or not the module is present.
        writer.beginObject()
        writer.name("access"); accessAdapter.toJson(writer, value.access)
        writer.name("community"); communityAdapter.toJson(writer, value.community)
        writer.name("forum"); baseAdapter.toJson(writer, value.forum)
        writer.name("events"); baseAdapter.toJson(writer, value.events)
        writer.name("news"); baseAdapter.toJson(writer, value.news)
        writer.name("guestbook"); guestbookAdapter.toJson(writer, value.guestbook)
        writer.name("gallery"); baseAdapter.toJson(writer, value.gallery)
        writer.name("parking"); parkingAdapter.toJson(writer, value.parking)
        writer.name("map"); baseAdapter.toJson(writer, value.map)
        writer.name("shop"); baseAdapter.toJson(writer, value.shop)
        writer.name("reports"); baseAdapter.toJson(writer, value.reports)
        writer.name("tutorial"); tutorialAdapter.toJson(writer, value.tutorial)
        writer.name("whatNow"); baseAdapter.toJson(writer, value.whatNow)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SettingsModules)"
}
