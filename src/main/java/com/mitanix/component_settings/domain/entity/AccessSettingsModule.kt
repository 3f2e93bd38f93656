/*
 * Holds the access settings module as nullable flags plus an optional lockCodes list that defaults
 * to null, inheriting enabled from BaseSettingsModule.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessSettingsModule(
    val acsPhotoEnabled: Boolean?,
    override val enabled: Boolean?,
    val lockCodes: List<Int>? = null,
    val elevatorsPrecallEnabled: Boolean?,
    val elevatorsPrecallDefault: Boolean?,
    val singleBadgeEnabled: Boolean?,
    val singleBadgePlasticUnknown: Boolean?
) : BaseSettingsModule(enabled)
