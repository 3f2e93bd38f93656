package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * Wraps application parameters
 */
@JsonClass(generateAdapter = true)
data class SettingsApp(val minimalAndroidVersion: String?)
