/*
 * Parking settings module: inherited enabled flag plus guestInvitation, reservationDaysAhead and
 * countWidgetEnabled, all nullable with no defaults.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingSettingsModule(
    override val enabled: Boolean?,
    val guestInvitation: Boolean?,
    val reservationDaysAhead: Int?,
    val countWidgetEnabled: Boolean?
) : BaseSettingsModule(enabled)
