package com.mitanix.component_access.ui.viewmodel

import com.mitanix.component_settings.domain.entity.Settings

/**
 *  Maps the settings to their access admin flag
 */
object BadgeSettingsFlagMapper : (Settings) -> Boolean? {
    /**
     * Returns null when the settings carry no flag. No default is applied here.
     */
    override fun invoke(settings: Settings): Boolean? {
        return settings.accessAdminEnabled
    }
}
