/*
 * Provides shared default behaviour for the access dialog view models. Implementers supply the two
 * repositories, and the defaults publish permission results into app state and answer access
 * checks from the message repository's background-location requirement.
 */
package com.mitanix.component_access.ui.viewmodel

import ab.AppStateRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository

interface AccessViewModelContract {
    fun setPermission(permissionName: String, isGranted: Boolean) {
        appStateRepository.permissionEvent.value = permissionName to isGranted
    }

    fun isAccessAllowed(): Boolean {
        return accessMessageRepository.needsBackgroundLocation()
    }

    val appStateRepository: AppStateRepository
    val accessMessageRepository: AccessMessageRepository
}
