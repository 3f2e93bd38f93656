/*
 * Open base for settings modules, holding a nullable enabled flag that subclasses override.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
open class BaseSettingsModuleJson(
    open val enabled: Boolean?
)
