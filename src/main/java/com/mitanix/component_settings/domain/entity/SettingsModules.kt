package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * The building's modules as the backend sends them; a module left out is off.
 */
@JsonClass(generateAdapter = true)
data class SettingsModules(
    val access: AccessSettingsModule? = null,
    val community: CommunitySettingsModule? = null,
    val forum: BaseSettingsModule? = null,
    val events: BaseSettingsModule? = null,
    val news: BaseSettingsModule? = null,
    val guestbook: GuestbookSettingsModule? = null,
    val gallery: BaseSettingsModule? = null,
    val parking: ParkingSettingsModule? = null,
    val map: BaseSettingsModule? = null,
    val shop: BaseSettingsModule? = null,
    val reports: BaseSettingsModule? = null,
    val tutorial: TutorialSettingsModule? = null,
    val whatNow: BaseSettingsModule? = null,
)
