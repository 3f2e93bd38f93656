/*
 * Carries the access settings module, with every field nullable so that absent or null JSON values
 * become null; enabled is overridden and also passed to the BaseSettingsModuleJson constructor.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AccessSettingsModuleJson(
    val acs_photo_enabled: Boolean?,
    override val enabled: Boolean?,
    val lock_code: String?,
    val elevators_precall_enabled: Boolean?,
    val elevators_precall_default: Boolean?,
    val mobile_cards_support: String?,
    val single_badge_enabled: Boolean?,
    val single_badge_plastic_unknown: Boolean?
) : BaseSettingsModuleJson(enabled)
