/*
 * Models the general settings section, with every property nullable so that absent or null keys
 * can be represented. Settings reads only supportEmail and the three allow flags from it, and
 * treats a null flag as true.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * The generated adapter builds this class through its constructor, so each parameter name is the
 * JSON key it reads.
 */
@JsonClass(generateAdapter = true)
data class SettingsGeneral(val appFamily: String?,
                           val appTagline: String?,
                           val appleStoreLink: String?,
                           val complexAddress: String?,
                           val complexAddressLine1: String?,
                           val complexAddressLine2: String?,
                           val complexContactPhone: String?,
                           val dataStudioReport: String?,
                           val developerName: String?,
                           val gdprAnonymization: Boolean?,
                           val googlePlayLink: String?,
                           val supportEmail: String?,
                           val allowAppPreview: Boolean?,
                           val allowOnlyApprovedDomains: Boolean?,
                           val allowRegistration: Boolean?
)
