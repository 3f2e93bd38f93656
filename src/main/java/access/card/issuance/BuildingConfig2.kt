/*
 * Bundles one building's read-only card settings: providers, enabled flag, lock service codes,
 * name and version.
 */
package access.card.issuance

import com.mitanix.library_access.domain.entity.CardProvider

class BuildingConfig2(
    val cardProviders: List<CardProvider>,
    val enabled: Boolean,
    val accessLockServiceCodes: List<String>,
    val buildingName: String,
    val versionName: String,
    val versionCode: Int,
)
