/*
 * Card counts and company details; only availableVirtual is non-null, defaulting to -1, so a
 * missing value reads as no virtual cards.
 */
package com.mitanix.component_access.domain.entity

data class AvailableCards(
    val assignedPhysical: Int? = null,
    val assignedVirtual: Int? = null,
    val availablePhysical: Int? = null,
    val availableVirtual: Int = -1,
    val companyName: String? = null,
    val companyUuid: String? = null,
    val delegatedPhysical: Int? = null,
    val delegatedVirtual: Int? = null,
    val externalCompanyId: Int? = null
)
