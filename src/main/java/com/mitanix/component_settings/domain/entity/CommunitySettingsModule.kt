/*
 * Community settings module carrying only the inherited nullable enabled flag.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommunitySettingsModule(
    override val enabled: Boolean?
) : BaseSettingsModule(enabled)
